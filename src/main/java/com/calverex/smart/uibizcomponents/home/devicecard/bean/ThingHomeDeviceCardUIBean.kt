/*
 * Holds the display state of a home device card and mirrors it into the views that the describer
 * supplies. Most properties with a custom setter store the value, then push it to the matching
 * view; when the describer returns null for that view, only the field changes. Properties without
 * a setter only store values for other code to read. Property initializers assign the backing
 * field directly and skip the setters, so no view is touched during construction. Call initial
 * once the describer's views exist, so that the default icon keys, visibilities and switch
 * backgrounds reach them.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.bean

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * @property cardDescriber Additional description for adaptation, see [IDeviceCardDescriber]
 **/
open class ThingHomeDeviceCardUIBean(private val cardDescriber: IDeviceCardDescriber) :
    IHomeDeviceCardUIBean {
    /**
     * View.setOnClickListener with a listener makes the view clickable, but passing null does not
     * undo that. The explicit isClickable = false makes clearing the listener also stop the name
     * view from taking clicks.
     */
    override var deviceNameClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.deviceNameView?.run {
                setOnClickListener(newValue)
                if (newValue == null) {
                    this.isClickable = false
                }
            }
        }
    /**
     * The empty default goes only into the field; the name view keeps its layout text until this
     * property is first assigned.
     */
    override var deviceNameViewText: CharSequence? = ""
        set(newValue) {
            field = newValue
            cardDescriber.deviceNameView?.run {
                text = newValue
            }
        }
    /**
     * From here through recommendSceneViewText the properties have no setters, so assigning them
     * updates no view; another component must read them and bind the function list, function text
     * and recommend views.
     */
    override var devFunctionRecyclerViewData: MutableList<HomeDeviceFunctionDataBean>? = null
    override var devFunctionTextViewVisible: Int = View.GONE
    override var devFunctionTextViewClickListener: View.OnClickListener? = null
    override var devFunctionTextViewIconFontKey: String = ""
    override var devFunctionTextViewText: CharSequence? = ""
    override var devFunctionRecyclerViewVisible: Int = View.GONE
    override var recommendViewClickListener: View.OnClickListener? = null
    override var recommendSceneViewVisible: Int = View.GONE
    override var recommendSceneViewText: String? = ""
    /**
     * Every icon-key setter draws with featureBean.getIconfontStyle(). featureBean is declared
     * further down, but it is initialized in the constructor, before any caller can reach these
     * setters.
     */
    override var divideViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.dividerView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }
    override var divideViewVisible: Int = View.GONE
        set(newValue) {
            field = newValue
            cardDescriber.dividerView?.run {
                this.visibility = newValue
            }
        }
    override var deviceFunctionItemClickListener: OnDeviceFunctionClickListener? = null
    override var deviceFunctionItemTypeface: Typeface? = null
    override val featureBean: HomeDeviceCardFeatureBean = cardDescriber.getFeatureBean()
    /**
     * One visibility value drives three views at once: the single switch and both halves of the
     * on/off pair. They can't be shown or hidden independently through this property.
     */
    override var switchViewVisible: Int = View.VISIBLE
        set(newValue) {
            field = newValue
            cardDescriber.switchView?.run {
                this.visibility = newValue
            }
            cardDescriber.switchOnView?.run {
                this.visibility = newValue
            }
            cardDescriber.switchOffView?.run {
                this.visibility = newValue
            }
        }
    override var switchViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.switchView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }
    /**
     * The default 0 is only the field value; the switch view's color changes only when this is
     * assigned.
     */
    override var switchViewTextColor: Int = 0
        set(newValue) {
            field = newValue
            cardDescriber.switchView?.run {
                this.setTextColor(newValue)
            }
        }
    override var switchViewClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.switchView?.run {
                setOnClickListener(newValue)
            }
        }
    override var functionArrowViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.arrowView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }
    override var functionArrowViewVisible: Int = View.GONE
        set(newValue) {
            field = newValue
            cardDescriber.arrowView?.run {
                this.visibility = newValue
            }
        }
    override var functionArrowViewClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.arrowView?.run {
                setOnClickListener(newValue)
            }
        }
    override var groupIconViewVisible: Int = View.GONE
        set(newValue) {
            field = newValue
            cardDescriber.groupIconView?.run {
                this.visibility = newValue
            }
        }
    override var groupIconViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.groupIconView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }
    /**
     * As with the device name, a null listener also clears clickability, since
     * setOnClickListener(null) would leave the group icon clickable.
     */
    override var groupIconClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.groupIconView?.run {
                setOnClickListener(newValue)
                if (newValue == null) {
                    this.isClickable = false
                }
            }
        }
    /**
     * Only the field changes here; the status view's visibility is never set by this bean, unlike
     * its text, color and typeface.
     */
    override var statusViewVisible: Int = View.VISIBLE
    override var statusViewText: CharSequence? = ""
        set(newValue) {
            field = newValue
            cardDescriber.statusView?.run {
                text = newValue
            }
        }
    override var statusViewTextColor: Int = 0
        set(newValue) {
            field = newValue
            cardDescriber.statusView?.run {
                this.setTextColor(newValue)
            }
        }
    override var statusViewTypeface: Typeface? = null
        set(newValue) {
            field = newValue
            cardDescriber.statusView?.run {
                this.typeface = newValue
            }
        }

    /**
     * Null or empty values are stored but not pushed. For example, assigning "" after a real URI
     * leaves the old image on screen while the field reads "".
     */
    override var deviceImageViewIconUri: String? = ""
        set(newValue) {
            field = newValue
            if (!TextUtils.isEmpty(newValue)) {
                cardDescriber.deviceImageView?.run {
                    setImageURI(newValue)
                }
            }
        }

    /**
     * A value of 0 is treated as "no resource" and skipped, so the view keeps whatever image it
     * had.
     */
    override var deviceImageViewIconRes: Int = 0
        set(newValue) {
            field = newValue
            if (newValue != 0) {
                cardDescriber.deviceImageView?.run {
                    setActualImageResource(newValue)
                }
            }
        }

    /**
     * The same resource serves as both the loading placeholder and the failure image. If the view
     * has no hierarchy, nothing is applied.
     */
    override var deviceImageViewPlaceHolder: Int = 0
        set(newValue) {
            field = newValue
            cardDescriber.deviceImageView?.run {
                this.hierarchy?.setPlaceholderImage(newValue)
            }
            cardDescriber.deviceImageView?.run {
                this.hierarchy?.setFailureImage(newValue)
            }
        }

    override var offlineViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.offlineView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }

    override var offlineViewVisible: Int = View.GONE
        set(newValue) {
            field = newValue
            cardDescriber.offlineView?.run {
                this.visibility = newValue
            }
        }
    /**
     * Written by initial only when featureBean.bleOfflineColor is non-null; otherwise it stays at
     * its default of 0 and the view color is not set.
     */
    override var offlineViewTextColor: Int = 0
        set(newValue) {
            field = newValue
            cardDescriber.offlineView?.run {
                this.setTextColor(newValue)
            }
        }

    override var roomViewText: CharSequence? = ""
        set(newValue) {
            field = newValue
            cardDescriber.roomNameView?.run {
                this.text = newValue
            }
        }
    override var roomViewVisible: Int = View.GONE
        set(newValue) {
            field = newValue
            cardDescriber.roomNameView?.run {
                // this@run refers to the same receiver as plain this; it is the room name view.
                this@run.visibility = newValue
            }
        }
    override var switchCompatClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.switchCompatView?.run {
                setOnClickListener(newValue)
            }
        }
    /**
     * The switch view's tag may hold a running Animator. The animator is cancelled only when the
     * view becomes GONE, so an animation keeps running if the view is made INVISIBLE.
     */
    override var switchCompatVisibility: Int = View.GONE
        set(newValue) {
            field = newValue
            cardDescriber.switchCompatView?.run {
                this.visibility = newValue
                // The tag is read after visibility is applied, but the cancel decision depends
                // only on newValue.
                val animator = this.tag
                if (newValue == View.GONE) {
                    if (animator is Animator) {
                        animator.cancel()
                    }
                }
            }
        }
    /**
     * A value of 0 is ignored, so the last real image stays on the switch view.
     */
    override var switchCompatResource: Int = 0
        set(newValue) {
            field = newValue
            if (newValue != 0) {
                cardDescriber.switchCompatView?.run {
                    setImageResource(newValue)
                }
            }
        }

    /**
     * "Left" maps to switchOnView and "right" to switchOffView; the setters from here on follow
     * that pairing.
     */
    override var switchLeftViewBackgroundRes: Int = 0
        set(newValue) {
            field = newValue
            cardDescriber.switchOnView?.run {
                setBackgroundResource(newValue)
            }
        }
    override var switchLeftViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.switchOnView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }

    override var switchLeftViewClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.switchOnView?.run {
                setOnClickListener(newValue)
            }
        }
    override var switchRightViewBackgroundRes: Int = 0
        set(newValue) {
            field = newValue
            cardDescriber.switchOffView?.run {
                setBackgroundResource(newValue)
            }
        }
    override var switchRightViewIconFontKey: String = ""
        set(newValue) {
            field = newValue
            cardDescriber.switchOffView?.run {
                setIconfont(featureBean.getIconfontStyle(), newValue)
            }
        }

    override var switchRightViewClickListener: View.OnClickListener? = null
        set(newValue) {
            field = newValue
            cardDescriber.switchOffView?.run {
                setOnClickListener(newValue)
            }
        }

    /**
     * Each assignment below goes through the custom setters, so the values reach the describer's
     * views, not just the fields. Subclasses may override this and add their own defaults.
     */
    open fun initial(context: Context) {
        // This looks redundant with the VISIBLE default, but the initializer skipped the setter.
        // This assignment is what actually pushes VISIBLE to the three switch views.
        switchViewVisible = View.VISIBLE

        functionArrowViewIconFontKey = "home_card_down_s_IC1_N6"
        // Each group sets an icon key and then hides the view. The key is already in place
        // whenever a later caller makes the view visible.
        functionArrowViewVisible = View.GONE

        groupIconViewIconFontKey = "home_card_group_IC1_N6"
        groupIconViewVisible = View.GONE

        divideViewIconFontKey = "home_card_line_IC1_N6"
        divideViewVisible = View.GONE

        offlineViewIconFontKey = "home_card_bluetooth_IC5_N6"
        // The color stored in featureBean is resolved through ThingColorUtils; a null color leaves
        // the offline view's text color unchanged.
        featureBean.bleOfflineColor?.let {
            offlineViewTextColor = ThingColorUtils.getColor(it)
        }
        offlineViewVisible = View.GONE

        switchLeftViewIconFontKey = "home_card_on_IC1_N6"
        switchRightViewIconFontKey = "home_card_off_IC1_N6"
        // The backgrounds are chosen once, here. If the UI mode changes later, they stay as they
        // are unless initial is called again.
        if (isDarkMode()) {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left_dark
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right_dark
        } else {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right
        }
        // The corner radius is applied straight to the image view and is not kept in any property,
        // so it is not part of the bean's state.
        cardDescriber.deviceImageView?.setCornerRadius(8f)
    }

    // UI mode 1 is always dark, mode 3 follows the system night mode
    fun isDarkMode(): Boolean {
        // Any mode other than 1 or 3, for example 2, gives false. Mode 3 reads the system setting
        // at call time, so the result can differ between calls.
        return when (ThingTheme.getAppUiMode()) {
            1 -> {
                true
            }
            3 -> {
                NightModeUtil.isSystemNightYesMode()
            }
            else -> {
                false
            }
        }
    }

}
