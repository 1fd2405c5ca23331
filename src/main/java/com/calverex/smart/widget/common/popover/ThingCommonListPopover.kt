/*
 * Shows a list of text options in a RecyclerView inside a RelativeLayout, with an arrow image
 * above or below the list and a shadow around the whole view. The constructor inflates the layout,
 * reads the styled attributes into fields, tints the option icon, and then sets up the adapter and
 * the arrow. The options live in one list that the adapter receives as the same instance; icon
 * changes rewrite every option's icon and hand the list over again. Orientation must be applied
 * before direction, because orientation picks which arrow view is current and direction only lays
 * out that view.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uispecs.component.ShadowDrawable
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.icon.ThingCommonPopoverSimpleOptionIcon
import com.calverex.smart.widget.util.TintDrawableUtil
import kotlin.annotation.AnnotationRetention

class ThingCommonListPopover : RelativeLayout, IThingCommonListPopover {
    /**
     * 箭头方向
     */
    @IntDef(ARROW_DIRECTION_LEFT, ARROW_DIRECTION_CENTER, ARROW_DIRECTION_RIGHT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ArrowDirection

    /**
     * 箭头朝向
     */
    @IntDef(ARROW_ORIENTATION_UP, ARROW_ORIENTATION_DOWN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ArrowOrientation

    /**
     * Direction and orientation constants share the values 0 and 1, so a swapped argument still
     * compiles and only the ArrowDirection and ArrowOrientation lint checks catch it.
     */
    companion object {
        /**
         * 箭头方向朝左
         */
        const val ARROW_DIRECTION_LEFT = 0

        /**
         * 箭头方向居中
         */
        const val ARROW_DIRECTION_CENTER = 1

        /**
         * 箭头方向朝右
         */
        const val ARROW_DIRECTION_RIGHT = 2

        /**
         * 箭头朝向朝上
         */
        const val ARROW_ORIENTATION_UP = 0

        /**
         * 箭头朝向朝下
         */
        const val ARROW_ORIENTATION_DOWN = 1
    }

    /**
     * setLayoutParams switches this inner container to wrap content and subtracts its horizontal
     * padding from the list's minimum width.
     */
    private var rootLayout: View? = null

    /**
     * 列表
     */
    private var mRcv: RecyclerView? = null

    /**
     * 点击监听器
     */
    private var mCommonPopoverListener: IThingCommonPopoverItemListener? = null

    /**
     * 着色后的选项icon
     */
    private var iconTintDrawable: Drawable? = null

    /**
     * 选项icon
     */
    private var iconDrawable: Drawable? = null

    /**
     * 选项icon着色
     */
    private var iconTintColor: Int = 0

    /**
     * 是否显示选项的icon
     */
    private var isShowCpIcon: Boolean = true

    /**
     * 适配器
     */
    private var adapter: ThingCommonPopoverAdapter? = null

    /**
     * 箭头方向
     */
    private var mCpArrowDirection: Int = 0

    /**
     * 箭头朝向
     */
    private var mCpArrowOrientation: Int = 0

    /**
     * 向上躺的箭头view,朝上时显示
     */
    private var mIvArrowUp: ThingImageView? = null

    /**
     * 向下躺的箭头view,朝下时显示
     */
    private var mIvArrowDown: ThingImageView? = null

    /**
     * 箭头左间距
     */
    private var arrowLeftMargin: Int = 0

    /**
     * 箭头右间距
     */
    private var arrowRightMargin: Int = 0

    /**
     * 当前箭头view
     */
    private var mArrow: ThingImageView? = null

    /**
     * The adapter holds this same instance, so setOptions clears and refills it instead of
     * replacing it, and icon updates change its elements in place.
     */
    private val optionList = mutableListOf<ThingCommonPopoverOption>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Inflates the layout with this view as parent and caches the arrows and the list. Unset
     * attributes fall back to a theme color, a theme dimension, visible icons, left direction and
     * up orientation.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context)
            .inflate(R.layout.thing_common_list_popover_layout, this)
        rootLayout=findViewById(R.id.rootLayout)
        mIvArrowUp = findViewById(R.id.iv_arrow)
        mIvArrowDown = findViewById(R.id.iv_arrow_down)
        mRcv = findViewById(R.id.rcv)
        context?.apply {
            val ta = this.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonListPopover, defStyleAttr, 0
            )
            //icon
            iconDrawable = ThingThemeViewHelper.getDrawable(
                ta, R.styleable.ThingCommonListPopover_thing_common_clp_icon
            )
            iconTintColor = ta.getColor(
                R.styleable.ThingCommonListPopover_thing_common_clp_icon_tint,
                ContextCompat.getColor(this, R.color.thing_theme_color_b4_n1)
            )
            //是否显示icon
            isShowCpIcon = ta.getBoolean(
                R.styleable.ThingCommonListPopover_thing_common_clp_showIcon,
                true
            )
            //箭头方向
            mCpArrowDirection = ta.getInt(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowDirection,
                ARROW_DIRECTION_LEFT
            )
            //箭头朝向
            mCpArrowOrientation = ta.getInt(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowOrientation,
                ARROW_ORIENTATION_UP
            )
            //箭头左间距
            val defaultMargin = this.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3)
            // Both margins share one theme default and are stored so that every later
            // setArrowDirection call reapplies them.
            arrowLeftMargin = ta.getDimensionPixelSize(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowLeftMargin,
                defaultMargin
            )
            //箭头右间距
            arrowRightMargin = ta.getDimensionPixelSize(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowRightMargin,
                defaultMargin
            )
            ta.recycle()

            //设置默认icon
            if (iconDrawable == null) {
                // The fallback is used when the attribute is absent and is tinted by the call
                // below like any supplied icon.
                iconDrawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.thing_common_ic_popover_room_ic3_n1
                )
            }
            updateIconTintDrawable()
        }
        //初始化view
        initUI()
    }

    /**
     * Only refreshes the cached tinted drawable, which becomes null when there is no icon; options
     * that already hold the old one keep it until updateIconTintDrawableAndNotifyOptionsChange
     * rewrites them.
     */
    private fun updateIconTintDrawable() {
        iconTintDrawable = iconDrawable?.let {
            TintDrawableUtil.tintDrawable(it, iconTintColor)
        }
    }

    /**
     * 初始化view
     */
    private fun initUI() {
        mRcv?.layoutManager = LinearLayoutManager(context)
        mRcv?.addItemDecoration(OptionDivider(context))
        adapter = ThingCommonPopoverAdapter()
        mRcv?.adapter = adapter

        // Attribute values go through the public setters, so construction and later calls share
        // one path; the listener is still null here.
        setIconVisible(isShowCpIcon)
        adapter?.setItemClickListener(mCommonPopoverListener)
        // Orientation comes first because it sets mArrow and the shadow, and direction then
        // positions that arrow.
        setArrowOrientation(mCpArrowOrientation)
        setArrowDirection(mCpArrowDirection)
    }

    /**
     * Every value comes from theme resources except the last argument, which is the 6dp dimension
     * when the arrow points up and the 12dp one otherwise, so the shadow must be redone when
     * orientation changes.
     */
    private fun setShadow() {
        val arrowOffset = if (mCpArrowOrientation == ARROW_ORIENTATION_UP) {
            context.resources.getDimensionPixelSize(R.dimen.thing_dp_6)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.thing_dp_12)
        }
        ShadowDrawable.setShadowDrawable(
            this,
            ContextCompat.getColor(this.context, R.color.thing_theme_color_b4),
            context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c3_2),
            ContextCompat.getColor(this.context, R.color.thing_theme_color_b4_n7),
            context.resources.getDimensionPixelSize(R.dimen.thing_dp_12),
            0,
            arrowOffset
        )
    }

    /**
     * 设置选项数组
     */
    override fun setOptions(options: Array<String>) {
        // Each string becomes an option whose icon wraps the tinted drawable cached at call time,
        // which may be null.
        setOptions(options.map { ThingCommonPopoverOption(ThingCommonPopoverSimpleOptionIcon(iconTintDrawable),it) })
    }

    /**
     * 设置选项数组
     */
    override fun setOptions(options: Array<ThingCommonPopoverOption>) {
        setOptions(options.toList())
    }

    /**
     * 设置选项数组
     */
    override fun setOptions(options: List<ThingCommonPopoverOption>) {
        // Clearing and refilling keeps the adapter's reference valid; the adapter then rebinds all
        // rows.
        optionList.clear()
        optionList.addAll(options)
        adapter?.setOptions(optionList)
    }

    /**
     * 设置选项点击事件
     */
    override fun setItemClickListener(listener: IThingCommonPopoverItemListener?) {
        // The adapter reads the listener when a row is clicked, so no rebind is needed.
        mCommonPopoverListener = listener
        adapter?.setItemClickListener(mCommonPopoverListener)
    }

    /**
     * 设置icon
     */
    override fun setIcon(icon: Drawable?) {
        iconDrawable = icon
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    /**
     * 设置icon 和着色色调
     */
    override fun setIcon(icon: Drawable?, tint: Int) {
        iconDrawable = icon
        iconTintColor = tint
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    /**
     * When options exist, every option gets a new icon wrapping the tinted drawable, replacing
     * icons supplied with custom options, and then the rows are rebound. With no options only the
     * cached drawable changes, which a later setOptions from strings picks up.
     */
    private fun updateIconTintDrawableAndNotifyOptionsChange() {
        updateIconTintDrawable()
        if (optionList.isEmpty()) {
            return
        }
        optionList.forEach { it.icon = ThingCommonPopoverSimpleOptionIcon(iconTintDrawable) }
        adapter?.setOptions(optionList)
    }

    /**
     * 设置是否展示选项的icon
     */
    override fun setIconVisible(isShow: Boolean) {
        isShowCpIcon = isShow
        adapter?.setIconVisible(isShowCpIcon)
    }

    /**
     * 设置箭头方向
     */
    override fun setArrowDirection(direction: Int) {
        // Positions the current arrow relative to the list: left aligns starts, right aligns ends,
        // and center pins both edges to the list. Any other value leaves no horizontal alignment
        // rule.
        mCpArrowDirection = direction
        // This goes through the ViewGroup.LayoutParams constructor, which keeps only width and
        // height, so rules and margins are rebuilt below.
        val params = LayoutParams(mArrow?.layoutParams)
        params.removeRule(ALIGN_START)
        params.removeRule(ALIGN_END)
        when (direction) {
            ARROW_DIRECTION_CENTER -> {
                params.addRule(ALIGN_START, R.id.rcv)
                params.addRule(ALIGN_END, R.id.rcv)
            }
            ARROW_DIRECTION_LEFT -> {
                params.addRule(ALIGN_START, R.id.rcv)
            }
            ARROW_DIRECTION_RIGHT -> {
                params.addRule(ALIGN_END, R.id.rcv)
            }
            else -> {
            }
        }

        // Only the down arrow gets a vertical rule; an up arrow gets none here.
        if (mCpArrowOrientation == ARROW_ORIENTATION_DOWN) {
            // 箭头朝向向下,定位到列表下方
            params.addRule(BELOW, R.id.rcv)
        }

        // Margins come from the stored fields, so values from the margin setters survive direction
        // and orientation changes.
        params.leftMargin = arrowLeftMargin
        params.rightMargin=arrowRightMargin

        mArrow?.layoutParams = params
    }

    /**
     * 设置箭头朝向
     */
    override fun setArrowOrientation(towards: Int) {
        // Any value other than ARROW_ORIENTATION_UP shows the down arrow.
        mCpArrowOrientation = towards
        if (towards == ARROW_ORIENTATION_UP) {
            mIvArrowUp?.visibility = View.VISIBLE
            mIvArrowDown?.visibility = View.GONE
            mArrow = mIvArrowUp
        } else {
            mIvArrowUp?.visibility = View.GONE
            mIvArrowDown?.visibility = View.VISIBLE
            mArrow = mIvArrowDown
        }
        // The shadow depends on orientation, and the newly current arrow needs the direction
        // rules, so both are redone on every call.
        setShadow()
        setArrowDirection(mCpArrowDirection)
    }

    /**
     * 设置箭头左间距
     */
    override fun setArrowLeftMargin(margin: Int) {
        // The cast holds because setArrowDirection already gave the arrow RelativeLayout params
        // during construction.
        arrowLeftMargin = margin
        mArrow?.let {
            val params = it.layoutParams as LayoutParams
            params.leftMargin = margin
            it.layoutParams = params
        }
    }

    /**
     * 设置箭头右间距
     */
    override fun setArrowRightMargin(margin: Int) {
        arrowRightMargin = margin
        mArrow?.let {
            val params = it.layoutParams as LayoutParams
            params.rightMargin = margin
            it.layoutParams = params
        }
    }

    /**
     * When this view wraps its content, the container and the list wrap too, and the list's
     * minimum width is this view's minimum minus both layers of horizontal padding. For example, a
     * minimum of 200 with padding 10 and 10 and container padding 8 and 8 gives 164.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (params != null && params.width == LayoutParams.WRAP_CONTENT) {
            rootLayout?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = LayoutParams.WRAP_CONTENT
                it.layoutParams = layoutParams
            }
            mRcv?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = LayoutParams.WRAP_CONTENT
                it.layoutParams = layoutParams
            }
            val minimumWidth=getMinimumWidth()
            if(minimumWidth>0){
                mRcv?.setMinimumWidth(minimumWidth-paddingLeft-paddingRight-(rootLayout?.paddingLeft?:0)-(rootLayout?.paddingRight?:0))
            }
        }
    }
}
