/*
 * Binds the large linear device card's UI state to the views that an ILargeDeviceCardDescriber
 * supplies. Most overridden properties store their value and immediately push it onto the matching
 * view, so the views follow the bean; the arrow properties only store. initial builds the
 * recommendation text view, sets up the function grid with a HomeDeviceFuncAdapter, and assigns
 * default icon keys and visibilities. The properties that talk to the adapter reach the grid only
 * after initial has installed it; before that the adapter is null and the call is skipped. Both
 * the room and the status visibility setters recompute the status helper's visibility.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.bean

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.homedevicefunction.adapter.HomeDeviceFuncAdapter
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.homedevicelinearcard.ILargeDeviceCardDescriber
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingTextView

class ThingHomeDeviceLinearCardUIBean(cardDescriber: ILargeDeviceCardDescriber) :
    ThingHomeDeviceCardUIBean(cardDescriber) {

    /**
     * Kept as the narrower ILargeDeviceCardDescriber type so the extra getters (status helper,
     * function text, recycler, recommend view) can be called without casting.
     */
    private val largeDeviceCardDescriber = cardDescriber

    override var roomViewVisible: Int = View.GONE
        set(value) {
            field = value
            largeDeviceCardDescriber.getRoomNameView()?.visibility = value

            checkHelperView()
        }

    override var statusViewVisible: Int = View.GONE
        set(value) {
            field = value
            largeDeviceCardDescriber.getStatusView()?.visibility = value

            checkHelperView()
        }

    /**
     * Hides the helper only when both the status view and the room name view report GONE. For
     * example, room GONE with status VISIBLE leaves the helper VISIBLE. A null status or room view
     * makes its comparison false, so the helper is shown.
     */
    private fun checkHelperView() {
        if (largeDeviceCardDescriber.getStatusView()?.visibility == View.GONE
            && largeDeviceCardDescriber.getRoomNameView()?.visibility == View.GONE
        ) {
            largeDeviceCardDescriber.getStatusHelperView()?.visibility = View.GONE
        } else {
            largeDeviceCardDescriber.getStatusHelperView()?.visibility = View.VISIBLE
        }
    }

    // 设备功能入口
    override var devFunctionTextViewVisible: Int = View.GONE
        set(value) {
            field = value
            largeDeviceCardDescriber.getDevFuncTextView()?.visibility = value
        }

    override var devFunctionTextViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            largeDeviceCardDescriber.getDevFuncTextView()?.setOnClickListener(value)
        }
    /**
     * Both the text and the icon key rebuild the label, so whichever is set last still produces
     * the combined text.
     */
    override var devFunctionTextViewText: CharSequence? = ""
        set(value) {
            field = value
            setDevFunctionTextUI()
        }
    override var devFunctionTextViewIconFontKey: String = ""
        set(value) {
            field = value
            setDevFunctionTextUI()
        }

    /**
     * Looks up the iconfont character for devFunctionTextViewIconFontKey under the feature bean's
     * iconfont style and renders "text, space, icon". The iconfont typeface is applied only when
     * one is returned; otherwise the view keeps its current typeface. A null
     * devFunctionTextViewText is interpolated as the word null.
     */
    private fun setDevFunctionTextUI() {
        val iconfontChar = TypefaceManager.instance(MicroContext.getApplication()).getIconfontValue(
            featureBean.iconfontStyle,
            devFunctionTextViewIconFontKey
        )

        TypefaceManager.instance(MicroContext.getApplication()).getTypeface(featureBean.iconfontStyle)
            ?.let {
                largeDeviceCardDescriber.getDevFuncTextView()?.typeface = it
            }
        largeDeviceCardDescriber.getDevFuncTextView()?.text = "${devFunctionTextViewText} $iconfontChar"
    }

    override var devFunctionRecyclerViewVisible: Int = View.VISIBLE
        set(value) {
            field = value
            largeDeviceCardDescriber.getDevFuncRecyclerView()?.visibility = value
        }
    /**
     * The `as HomeDeviceFuncAdapter?` cast yields null when no adapter is set, and the update is
     * then skipped. The stored value is not re-sent once the adapter appears, and an adapter of
     * another type throws ClassCastException.
     */
    override var devFunctionRecyclerViewData: MutableList<HomeDeviceFunctionDataBean>? = null
        set(value) {
            field = value
            (largeDeviceCardDescriber.getDevFuncRecyclerView()?.adapter as HomeDeviceFuncAdapter?)?.updateData(field)
        }

    /**
     * Same forwarding rule as the data: it reaches the adapter only if initial has already
     * installed it.
     */
    override var deviceFunctionItemClickListener: OnDeviceFunctionClickListener? = null
        set(value) {
            field = value
            (largeDeviceCardDescriber.getDevFuncRecyclerView()?.adapter as HomeDeviceFuncAdapter?)?.setItemClickListener(value)
        }

    override var deviceFunctionItemTypeface: Typeface? = null
        set(value) {
            field = value
            (largeDeviceCardDescriber.getDevFuncRecyclerView()?.adapter as HomeDeviceFuncAdapter?)?.setTypeface(
                value
            )
        }

    /**
     * Null or empty text hides the recommend view, and any other text shows it. The text is
     * written to the container's first child. If that child is missing, getChildAt gives null and
     * the cast throws; that exception is caught and only printed, so the text is dropped.
     */
    override var recommendSceneViewText: String? = ""
        set(value) {
            field = value

            // Assigned through the property so its setter also updates the container's visibility.
            this.recommendSceneViewVisible =
                if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            largeDeviceCardDescriber.getRecommendView()?.let {
                try {
                    (it.getChildAt(0) as TextView).text = value
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    override var recommendSceneViewVisible: Int = View.GONE
        set(value) {
            field = value
            largeDeviceCardDescriber.getRecommendView()?.visibility = value
        }
    override var recommendViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            largeDeviceCardDescriber.getRecommendView()?.setOnClickListener(value)
        }

    // 展开/折叠按钮
    override var functionArrowViewVisible: Int = View.GONE
    override var functionArrowViewClickListener: View.OnClickListener? = null
    override var functionArrowViewIconFontKey: String = ""

    /**
     * Every setter called here writes straight into the describer's views, so those views must
     * already exist. featureBean must be a HomeDeviceLinearCardFeatureBean, or the cast in the
     * grid setup throws ClassCastException.
     */
    override fun initial(context: Context) {
        // 缺省控制视图
        switchViewVisible = View.GONE
        // 设备功能入口
        devFunctionTextViewIconFontKey = "home_card_arrow_down_IC3_N4"
        devFunctionTextViewVisible = View.GONE

        groupIconViewIconFontKey = "home_card_group_IC1_N6"
        groupIconViewVisible = View.GONE
        // 分割线
        divideViewIconFontKey = "home_card_line_IC1_N6"
        divideViewVisible = View.GONE
        // 设备功能
        devFunctionRecyclerViewVisible = View.GONE
        // 缺省蓝牙模式视图
        offlineViewIconFontKey = "home_card_bluetooth_IC5_N6"
        // The offline text colour is overridden only when the feature bean provides a BLE offline
        // colour; otherwise it is left as it was.
        featureBean.bleOfflineColor?.let {
            offlineViewTextColor = ThingColorUtils.getColor(it)
        }

        offlineViewVisible = View.GONE

        // 建议场景视图
        val recommendSceneView = ThingTextView(context)
        recommendSceneView.setBackgroundResource(R.drawable.bg_item_device_scene_recommend)
        recommendSceneView.compoundDrawablePadding =
            context.resources.getDimensionPixelSize(R.dimen.thing_dp_4)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            recommendSceneView,
            0, 0,
            R.drawable.ic_device_scene_recommend_arrow, 0
        )
        TextViewCompat.setCompoundDrawableTintList(
            recommendSceneView,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.thing_theme_color_b2_n2
                )
            )
        )
        recommendSceneView.ellipsize = TextUtils.TruncateAt.END
        recommendSceneView.gravity = Gravity.CENTER_VERTICAL
        recommendSceneView.maxLines = 2
        // The same value is used for top and bottom padding; start and end padding come from
        // separate dimensions.
        val sPadding = context.resources.getDimensionPixelSize(R.dimen.thing_dp_6)
        recommendSceneView.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3),
            sPadding,
            context.resources.getDimensionPixelSize(R.dimen.thing_dp_8),
            sPadding
        )
        recommendSceneView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.thing_theme_color_b2_n1
            )
        )
        recommendSceneView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.thing_theme_dimen_t3)
        )
        // Used for the left, right and bottom margins; the top margin stays 0.
        val sMarginBottom = context.resources.getDimensionPixelSize(R.dimen.thing_dp_16)
        // The container starts hidden. recommendSceneViewText writes to child index 0, so it
        // relies on this text view being the container's first child.
        largeDeviceCardDescriber.getRecommendView()?.let {
            it.visibility = View.GONE
            it.addView(recommendSceneView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = sMarginBottom
                rightMargin = sMarginBottom
                bottomMargin = sMarginBottom
            })
        }

        largeDeviceCardDescriber.getDevFuncRecyclerView()?.let {
            // The column count depends on the device: pads use padDevFuncColumn and phones use
            // devFuncColumn, each falling back to 4 when null. For example, a phone whose
            // devFuncColumn is null gets a 4-column grid.
            val bean = (featureBean as HomeDeviceLinearCardFeatureBean)
            val isPads = AppUtil.isPad()
            val layoutManager = GridLayoutManager(
                context,
                if (isPads) {
                    bean.padDevFuncColumn ?: 4
                } else {
                    bean.devFuncColumn ?: 4
                }
            )
            it.layoutManager = layoutManager
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.isNestedScrollingEnabled = false
            // Installing the adapter here is what lets later data, item-click and typeface
            // assignments reach the grid.
            it.adapter = HomeDeviceFuncAdapter(context)
        }

        largeDeviceCardDescriber.getSwitchOnView()?.gravity = Gravity.CENTER

        largeDeviceCardDescriber.getSwitchOffView()?.gravity = Gravity.CENTER

        switchLeftViewIconFontKey = "home_card_on_IC1_N6"
        switchRightViewIconFontKey = "home_card_off_IC1_N6"
        // 区分了暗黑模式
        if (isDarkMode()) {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left_dark
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right_dark
        } else {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right
        }
        largeDeviceCardDescriber.getDeviceImageView()?.setCornerRadius(8f)
    }

}
