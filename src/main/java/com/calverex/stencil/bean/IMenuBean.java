/*
 * Read-only view of a menu row that the adapters query for text, switch state, image and
 * accessibility texts. Implementations choose every value; "none" is -1 for the subtitle colour
 * and empty text for the image and the accessibility fields.
 */
package com.calverex.stencil.bean;

/**
 * One row of a settings menu as the menu adapters read it.
 */
public interface IMenuBean {
    String getTitle();

    String getTitleDesc();

    String getSubTitle();

    /**
     * @return the subtitle colour, or -1 for the default one
     */
    int getSubTitleColor();

    /**
     * @return whether the row opens something (it then shows an arrow)
     */
    boolean isClick();

    /**
     * @return the switch shown at the end of the row, see MenuBean's SWITCH_MODE values
     */
    int getSwitchMode();

    /**
     * @return the address of the row's image, or an empty text for none
     */
    String getImageMenu();

    /** @return the accessibility text of the row, or empty for MenuBean's own */
    String getItemContentDesc();

    /** @return the accessibility text of the subtitle, or empty for MenuBean's own */
    String getSubTitleContentDesc();

    /** @return the accessibility text of the switch, or empty for MenuBean's own */
    String getSwitchBtnContentDesc();
}
