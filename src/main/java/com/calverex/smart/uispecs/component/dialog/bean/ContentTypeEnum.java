package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * Enum of content types shown in the dialog
 */
public enum ContentTypeEnum {
    // number picker
    TYPE_FOMMATER_NUMBERPICKER,
    //custom number picker
    TYPE_NUMBERPICKER,
    //timer picker
    TYPE_COUNT_DOWN,
    //timer picker hour and minute
    TYPE_COUNT_DOWN_HM,
    //light
    TYPE_LIGHT_COLOR_OLD,
    //new light
    TYPE_LIGHT_COLOR_NEW,
    //singal light
    TYPE_LIGHT_WHITE_BAT,
    //singal light1
    TYPE_LIGHT_WHITE_B,
    //seek bar
    TYPE_SEEKBAR,
    //single choose
    TYPE_SINGLECHOOSE,
    //switch status
    TYPE_SWITCH,
    //palette view
    TYPE_PALETTE,
    //icon
    TYPE_CHOOSE_ICON,
    //image can click
    TYPE_CHOOSE_PIC,
    //view int list
    TYPE_LIST_ITEM
}
