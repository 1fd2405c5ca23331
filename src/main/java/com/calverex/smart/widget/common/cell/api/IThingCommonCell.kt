/*
 * Defines the contract for a list-row cell with a title, a caption, a leading icon, a trailing
 * arrow, a main function button and a right-side info area, plus the round-corner behaviour from
 * IThingCommonRoundCorner. Images for the icon, the arrow and the buttons are set through
 * overloads taking a resource id, a string uri or a Drawable, and read-only Drawable properties
 * expose them. The info area's content kind is chosen by infoType from five constants. Its members
 * are grouped by the type they belong to: text, common button, function button, switch and custom
 * view.
 */
package com.calverex.smart.widget.common.cell.api

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner
import kotlin.annotation.AnnotationRetention

interface IThingCommonCell : IThingCommonRoundCorner {

    ///////////////////////////////////////////////////////////////////////////
    // 主标题
    ///////////////////////////////////////////////////////////////////////////

    var title: CharSequence?

    ///////////////////////////////////////////////////////////////////////////
    // 副标题
    ///////////////////////////////////////////////////////////////////////////

    var caption: CharSequence?

    ///////////////////////////////////////////////////////////////////////////
    // 主图标
    ///////////////////////////////////////////////////////////////////////////

    val iconDrawable: Drawable?

    var iconWidth: Int

    var iconHeight: Int

    var showIcon: Boolean

    fun setIcon(iconResId: Int)

    fun setIcon(uri: String?)

    fun setIcon(drawable: Drawable?)

    /**
     * Takes both dimensions in one call, beside the separate iconWidth and iconHeight properties.
     */
    fun setIconSize(width: Int, height: Int)

    ///////////////////////////////////////////////////////////////////////////
    // 箭头
    ///////////////////////////////////////////////////////////////////////////

    val arrowImageDrawable: Drawable?

    var showArrow: Boolean

    fun setArrowImage(iconResId: Int)

    /**
     * @see ColorInt 颜色值
     * */
    fun setArrowImage(iconResId: Int, @ColorInt tintColor: Int?)

    /**
     * @see ColorInt 颜色值
     * */
    fun setArrowImage(drawable: Drawable?, @ColorInt tintColor: Int)

    fun setArrowImage(drawable: Drawable?)

    ///////////////////////////////////////////////////////////////////////////
    // 主功能按钮
    ///////////////////////////////////////////////////////////////////////////

    val mainFunctionButtonView: View?

    val mainFunctionButtonImageDrawable: Drawable?

    var showMainFunctionButton: Boolean

    var onMainFunctionButtonClickListener: View.OnClickListener?

    fun setMainFunctionButtonImage(iconResId: Int)

    fun setMainFunctionButtonImage(uri: String?)

    fun setMainFunctionButtonImage(drawable: Drawable?)

    /**
     * The optional LayoutParams are FrameLayout's, so a supplied view is laid out with FrameLayout
     * rules.
     */
    fun setMainFunctionButton(view: View?)

    fun setMainFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?)

    ///////////////////////////////////////////////////////////////////////////
    // 右侧类型按钮
    ///////////////////////////////////////////////////////////////////////////

    @IntDef(
        INFO_TYPE_TEXT,
        INFO_TYPE_SWITCH_BUTTON,
        INFO_TYPE_COMMON_BUTTON,
        INFO_TYPE_FUNCTION_BUTTON,
        INFO_TYPE_CUSTOM_VIEW
    )
    /**
     * SOURCE retention makes InfoType a lint-only check: passing a value outside the five
     * INFO_TYPE_* constants is flagged in the editor but not rejected at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class InfoType

    /**
     * Takes one of the companion INFO_TYPE_* values, for example INFO_TYPE_SWITCH_BUTTON (1) for
     * the switch.
     */
    @InfoType
    var infoType: Int

    // TEXT

    var infoText: CharSequence?

    var infoTextEllipsizeEnd: Boolean

    fun setInfoTextColor(color: Int)

    fun setInfoTextColor(colors: ColorStateList?)

    fun setInfoTextSize(size: Float)

    /**
     * Follows the TextView.setTextSize(unit, size) convention, where unit is a TypedValue
     * COMPLEX_UNIT_* constant.
     */
    fun setInfoTextSize(unit: Int, size: Float)

    var infoTextByDynamic: CharSequence?

    // CommonButton

    @Suppress("unused")
    var infoCommonButtonText: CharSequence?

    var onInfoCommonButtonClickListener: View.OnClickListener?

    // FunctionButton

    @Suppress("unused")
    val infoFunctionButtonView: View?

    val infoFunctionButtonImageDrawable: Drawable?

    var onInfoFunctionButtonClickListener: View.OnClickListener?

    fun setInfoFunctionButtonImage(iconResId: Int)

    /**
     * Mirrors the main function button API, with the same three image sources and the same
     * custom-view overloads with FrameLayout params.
     */
    fun setInfoFunctionButtonImage(uri: String?)

    fun setInfoFunctionButtonImage(drawable: Drawable?)

    fun setInfoFunctionButton(view: View?)

    fun setInfoFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?)

    // SwitchButton

    var infoSwitchChecked: Boolean

    /**
     * The CompoundButton listener receives the switch and its new checked state.
     */
    var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener?

    // CustomView

    val infoCustomView: View?

    fun setInfoCustomView(view: View?)

    /**
     * Same FrameLayout.LayoutParams pattern as the function button overloads.
     */
    fun setInfoCustomView(view: View?, layoutParams: FrameLayout.LayoutParams?)

    companion object {

        const val INFO_TEXT_MAX_LINES: Int = 1

        // The five type constants run from 0 to 4 and are the exact set listed in the InfoType
        // @IntDef.
        const val INFO_TYPE_TEXT = 0 //文本

        const val INFO_TYPE_SWITCH_BUTTON = 1 //开关Button

        const val INFO_TYPE_COMMON_BUTTON = 2 //普通Button

        const val INFO_TYPE_FUNCTION_BUTTON = 3 //功能Button

        const val INFO_TYPE_CUSTOM_VIEW = 4 //自定义View

    }

    ///////////////////////////////////////////////////////////////////////////
    // 背景颜色
    ///////////////////////////////////////////////////////////////////////////

    /**
     * @see android.R.color
     * */
    fun setCellBackgroundColor(color: Int)

    /**
     * Unlike the single-color overload, a ColorStateList lets the background change with view
     * state, such as pressed or disabled.
     */
    fun setCellBackgroundColor(colors: ColorStateList)

}
