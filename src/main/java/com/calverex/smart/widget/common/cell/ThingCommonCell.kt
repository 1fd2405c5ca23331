/*
 * Builds a list row from a fixed inflated layout and exposes each part through properties and
 * setters that forward to child views found once by id. The parts are an icon, a title and
 * caption, a right-hand info area, a main function button and an arrow. Construction runs in a set
 * order: store defaults, inflate, look up children, then read XML attributes through the same
 * setters callers use. The info area shows one of five kinds, chosen by infoType. The background
 * color and corner radii go to a lazily created round-corner delegate rather than to the view's
 * own background.
 */
package com.calverex.smart.widget.common.cell

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.BoringLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getColorStateListOrThrow
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingSwitch
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.button.ThingCommonButton
import com.calverex.smart.widget.common.cell.api.IThingCommonCell

/**
 * 通用 cell 组件
 */
class ThingCommonCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IThingCommonCell {

    /**
     * Assigned only in initChildViews, so it stays null until the layout is inflated, and stays
     * null for good if the id is missing. Every setter reaches it through a safe call, so a
     * missing view turns those setters into no-ops.
     */
    var iconView: ThingSimpleDraweeView? = null
        private set

    var titleView: ThingTextView? = null
        private set

    var captionView: ThingTextView? = null
        private set

    var infoTextView: ThingTextView? = null
        private set

    /**
     * These four views share one slot on the right; the infoType setter decides which of them is
     * visible.
     */
    private var infoCommonButton: ThingCommonButton? = null
    private var infoFunctionButton: CellFunctionButtonWrapper? = null
    private var infoCustomViewWrapper: FrameLayout? = null
    private var infoSwitchButton: ThingSwitch? = null

    private var mainFunctionButton: CellFunctionButtonWrapper? = null
    private var arrowView: ThingImageView? = null
    /**
     * Remembered tint for setArrowImage(iconResId): null means untinted. It is written by
     * setArrowImage(iconResId, tintColor) and by the arrow tint attribute in initAttrs.
     */
    private var arrowTintColor: Int? = null

    // 1: 开关, 2: 普通按钮, 3: 功能按钮, 4: 自定义 View, 其他: 文本
    override var infoType: Int = 0
        set(value) {
            // Every info view is hidden first so that exactly one stays visible. For example, 3
            // shows only infoFunctionButton, while 0, negative values or 7 all fall to the text
            // branch. The infoText setter later changes infoTextView visibility on its own, so the
            // last of the two calls decides.
            field = value
            infoTextView?.visibility = View.GONE
            infoSwitchButton?.visibility = View.GONE
            infoCommonButton?.visibility = View.GONE
            infoFunctionButton?.visibility = View.GONE
            infoCustomViewWrapper?.visibility = View.GONE
            when (value) {
                1 -> {
                    infoSwitchButton?.visibility = View.VISIBLE
                }

                2 -> {
                    infoCommonButton?.visibility = View.VISIBLE
                }

                3 -> {
                    infoFunctionButton?.visibility = View.VISIBLE
                }

                4 -> {
                    infoCustomViewWrapper?.visibility = View.VISIBLE
                }
                else -> {
                    infoTextView?.visibility = View.VISIBLE
                }
            }
        }

    override var showMainFunctionButton: Boolean = false
        set(value) {
            // GONE rather than INVISIBLE, so a hidden button takes no room in the row. The same
            // holds for showIcon and showArrow.
            field = value
            if (value) {
                mainFunctionButton?.visibility = View.VISIBLE
            } else {
                mainFunctionButton?.visibility = View.GONE
            }
        }

    override var showIcon: Boolean = false
        set(value) {
            field = value
            if (value) {
                iconView?.visibility = View.VISIBLE
            } else {
                iconView?.visibility = View.GONE
            }
        }

    override var showArrow: Boolean = false
        set(value) {
            field = value
            if (value) {
                arrowView?.visibility = View.VISIBLE
            } else {
                arrowView?.visibility = View.GONE
            }
        }

    /**
     * 字出省略号属性设置
     */
    override var infoTextEllipsizeEnd: Boolean = false
        set(value) {
            // True gives one line with an ending ellipsis; false removes both the line limit and
            // the ellipsis. The field is set in init before infoTextView exists, so only initAttrs
            // applies it to the view.
            field = value
            infoTextView?.apply {
                if (value) {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                } else {
                    maxLines = Int.MAX_VALUE
                    ellipsize = null
                }
            }
        }

    override var iconWidth: Int = 0
        set(value) {
            // The getter returns this stored field, not the view's real size. setIconSize writes
            // the layout params without touching this field, so iconWidth can read stale after
            // setIconSize.
            field = value
            iconView?.apply {
                updateLayoutParams {
                    width = value
                }
            }
        }

    override var iconHeight: Int = 0
        set(value) {
            field = value
            iconView?.apply {
                updateLayoutParams {
                    height = value
                }
            }
        }

    override var title: CharSequence? = null
        set(value) {
            // An empty or null title hides the title and drops the caption's top margin to 0, so
            // the caption sits at the top. A non-empty title restores the thing_dp_1 dimension as
            // the caption's margin.
            field = value
            titleView?.text = value
            if (value.isNullOrEmpty()) {
                titleView?.visibility = View.GONE
                captionView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                }
            } else {
                titleView?.visibility = View.VISIBLE
                captionView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = resources.getDimensionPixelSize(R.dimen.thing_dp_1)
                }
            }
        }

    override var caption: CharSequence? = null
        set(value) {
            // The caption text size is reset to the t2_f theme dimension on every assignment. This
            // undoes the t5_f size that infoTextByDynamic applies when it moves overflowing info
            // text into the caption.
            field = value
            captionView?.apply {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ThingTheme.getDimen(this@ThingCommonCell.context, R.dimen.thing_theme_dimen_t2_f)
                )
            }
            captionView?.text = value
            if (value.isNullOrEmpty()) {
                captionView?.visibility = View.GONE
            } else {
                captionView?.visibility = View.VISIBLE
            }
        }

    override var infoText: CharSequence? = null
        set(value) {
            // Visibility follows only whether the text is empty and ignores infoType. Non-empty
            // text becomes visible even when infoType selects a switch or a button.
            field = value
            infoTextView?.apply {
                text = value
                if (value.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
        }

    /**
     * 动态设置信息区域文字，文字宽度超出信息区域时改为在 caption 位置显示
     */
    override var infoTextByDynamic: CharSequence? = null
        set(value) {
            // The check runs in post so it sees the laid-out width of infoTextView. Text whose
            // single-line width exceeds that width moves to the caption; for example, text
            // measuring 180px in a 120px info view is shown as a t5_f caption and the info view is
            // hidden. isBoring returns null for text that does not fit a simple single-line
            // layout, and a width of 0 means no measurement yet; both cases leave the text in the
            // info view. When the text moves, infoTextView keeps its previous text and the caption
            // property's stored value is not updated.
            field = value
            infoTextView?.apply {
                post {
                    var isTextWidthGreaterThanView = false
                    if (!value.isNullOrEmpty()) {
                        val metrics = BoringLayout.isBoring(value, paint)
                        isTextWidthGreaterThanView = metrics != null && width != 0 && metrics.width > width
                    }
                    if (isTextWidthGreaterThanView) {
                        visibility = View.GONE
                        captionView?.visibility = View.VISIBLE
                        captionView?.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ThingTheme.getDimen(context, R.dimen.thing_theme_dimen_t5_f)
                        )
                        captionView?.text = value
                    } else {
                        visibility = View.VISIBLE
                        text = value
                    }
                }
            }
        }

    override var onMainFunctionButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            // The listener is stored and forwarded at once. A listener set to null replaces the
            // previous one on the button.
            mainFunctionButton?.setOnClickListener(value)
        }

    override var onInfoCommonButtonClickListener: OnClickListener? =
        null
        set(value) {
            field = value
            infoCommonButton?.setOnClickListener(value)
        }

    override var infoCommonButtonText: CharSequence? = null
        set(value) {
            field = value
            infoCommonButton?.apply {
                text = value
            }
        }

    override var onInfoFunctionButtonClickListener: OnClickListener? =
        null
        set(value) {
            field = value
            infoFunctionButton?.setOnClickListener(value)
        }

    /**
     * There is no backing field: the switch itself holds the state, and the getter reads false
     * when the switch is absent. Setting a new value calls the attached change listener, because
     * CompoundButton reports every state change.
     */
    override var infoSwitchChecked: Boolean
        get() = infoSwitchButton?.isChecked ?: false
        set(value) {
            infoSwitchButton?.isChecked = value
        }

    override var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener? =
        null
        set(value) {
            field = value
            infoSwitchButton?.setOnCheckedChangeListener(value)
        }

    override val mainFunctionButtonImageDrawable: Drawable?
        get() = mainFunctionButton?.getImageDrawable()

    override val mainFunctionButtonView: View?
        get() = mainFunctionButton?.customButtonView

    override val iconDrawable: Drawable?
        get() = iconView?.drawable

    override val infoFunctionButtonImageDrawable: Drawable?
        get() = infoFunctionButton?.getImageDrawable()

    override val infoFunctionButtonView: View?
        get() = infoFunctionButton?.customButtonView

    /**
     * Returns the single child that setInfoCustomView keeps in the wrapper. When the wrapper
     * itself is null, the comparison with 0 is false and the safe call in the else branch yields
     * null.
     */
    override val infoCustomView: View?
        get() = if (infoCustomViewWrapper?.childCount == 0) {
            null
        } else {
            infoCustomViewWrapper?.get(0)
        }

    override val arrowImageDrawable: Drawable?
        get() = arrowView?.drawable

    /**
     * Lazy, so the first access in init creates the delegate. That access sets the default
     * background before the layout is inflated.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy {
        ThingCommonRoundCornerDelegate(
            this
        )
    }


    /**
     * Read lazily because it needs resources. It seeds iconWidth and iconHeight in init and is the
     * fallback size for the icon dimension attributes.
     */
    private val defaultIconSize by lazy {
        resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_i5)
    }

    /**
     * 公用构造方法
     * 不同构造方法提供给 xml 布局文件使用
     */
    init {
        // The child views are still null here, so these three assignments store only the backing
        // fields. Nothing reaches the views until initAttrs sets them again.
        infoTextEllipsizeEnd = true
        iconWidth = defaultIconSize
        iconHeight = defaultIconSize
        // Default background color. Later in initAttrs, the background color attribute and then
        // parseAttrs can replace it.
        roundCornerDelegate.backgroundColor = (
            ContextCompat.getColor(
                context,
                R.color.thing_theme_color_b6
            )
        )
        // 初始化布局
        inflate(context, R.layout.thing_common_cell_layout, this)
        // 初始化各个 view
        initChildViews()
        // 加载属性
        if (attrs != null) {
            // Without attrs the stored defaults above never reach the child views, and each view
            // keeps what the layout file gave it.
            initAttrs(attrs)
        }
    }

    /**
     * 初始化各个 view
     */
    private fun initChildViews() {
        // Must run after inflate, since the ids come from that layout. Each lookup yields null
        // when its id is absent.
        mainFunctionButton = findViewById(R.id.mainFunctionButton)
        iconView = findViewById(R.id.iconView)
        titleView = findViewById(R.id.titleView)
        captionView = findViewById(R.id.captionView)
        infoTextView = findViewById(R.id.infoTextView)
        infoSwitchButton = findViewById(R.id.infoSwitchButton)
        infoCommonButton = findViewById(R.id.infoCommonButton)
        infoFunctionButton = findViewById(R.id.infoFunctionButton)
        infoCustomViewWrapper = findViewById(R.id.infoCustomViewWrapper)
        arrowView = findViewById(R.id.arrowView)
    }


    /**
     *
     * 加载属性
     * @param attrs
     */
    private fun initAttrs(attrs: AttributeSet) {
        // The typed array is recycled near the end of this method, so every read from array must
        // come before that.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonCell)
        // A missing attribute gives 0, which selects the text view.
        infoType = array.getInt(
            R.styleable.ThingCommonCell_thing_common_cell_info_type,
            0
        )
        // 属性值为资源引用时从资源中读取，否则直接读取属性值
        showMainFunctionButton = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_show_main_func_button
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getBoolean(resValue) else this.getBoolean(index, false)
        }

        // A drawable source wins over a URI when both are given. runCatching discards any load
        // failure and leaves the button image unchanged.
        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_src)) {
            runCatching {
                val drawable =
                    array.getDrawable(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_src)
                setMainFunctionButtonImage(drawable)
            }
        } else if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_uri)) {
            // Read as a plain string; unlike the icon URI below, a resource reference here is not
            // resolved.
            val uriString =
                array.getString(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_uri)
            setMainFunctionButtonImage(uriString)
        }

        showIcon = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_show_icon
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getBoolean(resValue) else this.getBoolean(index, false)
        }

        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_src)) {
            runCatching {
                val drawable =
                    array.getDrawable(R.styleable.ThingCommonCell_thing_common_cell_icon_src)
                setIcon(drawable)
            }
        } else if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_uri)) {
            // A reference such as @string/x is resolved to its text; otherwise the literal
            // attribute value is the URI.
            val uriString = array.run {
                val index = R.styleable.ThingCommonCell_thing_common_cell_icon_uri
                val resValue = this.getResourceId(index, 0)
                if (resValue != 0) this.resources.getString(resValue) else this.getString(index)
            }
            setIcon(uriString)
        }
        // Which size attributes were given decides the path below. Both sizes go through
        // setIconSize, which leaves iconWidth and iconHeight at defaultIconSize. Only a width
        // updates iconWidth and its field, and the height keeps its stored value.
        val isSetWidth = array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_width)
        val isSetHeight =
            array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_height)
        // Computed even when the attribute is absent, in which case it equals defaultIconSize and
        // is not used.
        val width = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_icon_width
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) {
                this.resources.getDimensionPixelSize(resValue)
            } else {
                this.getDimensionPixelSize(index, defaultIconSize)
            }
        }
        val height = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_icon_height
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) {
                this.resources.getDimensionPixelSize(resValue)
            } else {
                this.getDimensionPixelSize(index, defaultIconSize)
            }
        }
        if (isSetWidth && isSetHeight) {
            setIconSize(width, height)
        } else if (isSetWidth) {
            iconWidth = width
        } else if (isSetHeight) {
            iconHeight = height
        }
        val titleText = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_title
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getString(resValue) else this.getString(index)
        }
        // An absent attribute yields null, which hides the title and removes the caption's top
        // margin.
        title = titleText
        val captionText = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_caption
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getString(resValue) else this.getString(index)
        }
        caption = captionText
        // This local shadows the property of the same name, which is why the next assignment needs
        // this.
        val infoText = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_info_text
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getString(resValue) else this.getString(index)
        }
        this.infoText = infoText
        // runCatching discards values that cannot be read as a color list, keeping the layout's
        // text color.
        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_text_color)) {
            runCatching {
                val colorStateList =
                    array.getColorStateListOrThrow(R.styleable.ThingCommonCell_thing_common_cell_info_text_color)
                setInfoTextColor(colorStateList)
            }
        }
        // The dimension is already in pixels, hence COMPLEX_UNIT_PX.
        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_text_size)) {
            runCatching {
                val infoTextSize =
                    array.getDimensionOrThrow(R.styleable.ThingCommonCell_thing_common_cell_info_text_size)
                setInfoTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize)
            }
        }
        // Defaults to true, matching the value stored in init, so an absent attribute still gives
        // a single ellipsized line.
        infoTextEllipsizeEnd = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_info_text_ellipsize_end
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getBoolean(resValue) else this.getBoolean(index, true)
        }
        // No change listener exists yet during construction, so this initial state fires no
        // callback.
        infoSwitchChecked = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_info_switch_checked
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getBoolean(resValue) else this.getBoolean(index, false)
        }
        val commonButtonText = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_info_common_button_text
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getString(resValue) else this.getString(index)
        }
        infoCommonButtonText = commonButtonText
        // Same precedence as the main button: src over URI, with src failures discarded.
        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_src)) {
            runCatching {
                val drawable =
                    array.getDrawable(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_src)
                setInfoFunctionButtonImage(drawable)
            }
        } else if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_uri)) {
            val uriString =
                array.getString(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_uri)
            setInfoFunctionButtonImage(uriString)
        }
        showArrow = array.run {
            val index = R.styleable.ThingCommonCell_thing_common_cell_show_arrow
            val resValue = this.getResourceId(index, 0)
            if (resValue != 0) this.resources.getBoolean(resValue) else this.getBoolean(index, false)
        }
        // getColorOrThrow throws when the attribute is absent; runCatching then leaves
        // arrowTintColor null.
        runCatching {
            arrowTintColor =
                array.getColorOrThrow(R.styleable.ThingCommonCell_thing_common_cell_arrow_tint_color)
        }
        // The src branch tints with arrowTintColor when one was read. The fallback branch stores
        // its color through setArrowImage(iconResId, tintColor), so later setArrowImage(iconResId)
        // calls reuse that color.
        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_arrow_src)) {
            runCatching {
                val iconResId =
                    array.getResourceIdOrThrow(R.styleable.ThingCommonCell_thing_common_cell_arrow_src)
                setArrowImage(iconResId)
            }
        } else {
            // With no arrow_src, the default arrow is used with the tint read above, or with the
            // b6_n6 color when no tint was read. This also runs when show_arrow is false.
            setArrowImage(
                R.drawable.thing_common_cell_ic_arrow_24dp, arrowTintColor ?: ContextCompat.getColor(
                    context, R.color.thing_theme_color_b6_n6
                )
            )
        }
        // The color list goes to the round-corner delegate, not to the view's own background.
        if (array.hasValue(R.styleable.ThingCommonCell_thing_common_cell_background_color)) {
            runCatching {
                val backgroundStateList =
                    array.getColorStateListOrThrow(R.styleable.ThingCommonCell_thing_common_cell_background_color)
                setCellBackgroundColor(backgroundStateList)
            }
        }
        // 释放属性列表
        array.recycle()
        // Runs after recycle because it reads attrs itself rather than this typed array.
        roundCornerDelegate.parseAttrs(attrs)
    }

    /**
     * 设置 Cell 主功能区按钮图标，由 URI 指定
     *
     * @param uri
     */
    override fun setMainFunctionButtonImage(uri: String?) {
        // All image setters for this button delegate to the wrapper and do nothing when the
        // wrapper was not found.
        mainFunctionButton?.setImageURI(uri)
    }

    /**
     * 设置 Cell 主功能区按钮图标，由 资源 id 指定
     *
     * @param iconResId
     */
    override fun setMainFunctionButtonImage(@DrawableRes iconResId: Int) {
        mainFunctionButton?.setImageResource(iconResId)
    }

    /**
     * 设置 Cell 主功能区按钮图标，由 Drawable 对象指定
     *
     * @param drawable
     */
    override fun setMainFunctionButtonImage(drawable: Drawable?) {
        mainFunctionButton?.setImageDrawable(drawable)
    }

    /**
     * 设置 Cell 主功能区按钮自定义显示 View
     *
     * @param view
     */
    override fun setMainFunctionButton(view: View?) {
        // Passing null layout params leaves their handling to the wrapper's setCustomButtonView.
        setMainFunctionButton(view, null)
    }

    /**
     * 设置 Cell 主功能区按钮自定义显示 View，可以同时设置布局属性
     *
     * @param view
     * @param layoutParams
     */
    override fun setMainFunctionButton(view: View?, layoutParams: LayoutParams?) {
        mainFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    /**
     * 设置 Cell 图标，由 URI 指定
     *
     * @param uri
     */
    override fun setIcon(uri: String?) {
        iconView?.setImageURI(uri)
    }

    /**
     * 设置 Cell 图标，由资源 id 指定
     *
     * @param iconResId
     */
    override fun setIcon(@DrawableRes iconResId: Int) {
        // The resource and Drawable overloads both go through setActualImageResource, while the
        // URI overload uses setImageURI.
        iconView?.setActualImageResource(iconResId)
    }

    /**
     * 设置 Cell 图标，由 Drawable 对象指定
     *
     * @param drawable
     */
    override fun setIcon(drawable: Drawable?) {
        iconView?.setActualImageResource(drawable)
    }

    /**
     * 设置 Cell 图标大小
     *
     * @param width  宽度
     * @param height 高度
     */
    override fun setIconSize(width: Int, height: Int) {
        // Writes the layout params directly; the iconWidth and iconHeight fields keep their
        // previous values.
        iconView?.updateLayoutParams {
            this.width = width
            this.height = height
        }
    }

    /**
     * 设置信息区域的文本大小
     *
     * @param size 文字大小，单位是 sp
     */
    override fun setInfoTextSize(size: Float) {
        // TextView.textSize takes scaled pixels, while the two-argument overload lets callers
        // choose the unit.
        infoTextView?.textSize = size
    }

    /**
     * 设置信息区域的文本大小
     *
     * @param unit 计量单位
     * @param size 计量大小
     */
    override fun setInfoTextSize(unit: Int, size: Float) {
        infoTextView?.setTextSize(unit, size)
    }

    /**
     * 设置信息区域的文字颜色
     *
     * @param color 颜色值
     */
    override fun setInfoTextColor(@ColorInt color: Int) {
        infoTextView?.setTextColor(color)
    }

    /**
     * 设置信息区域的文本颜色
     *
     * @param colors 颜色信息
     */
    override fun setInfoTextColor(colors: ColorStateList?) {
        // A null list is ignored and the current color stays; it is never cleared.
        if (colors == null) {
            return
        }
        infoTextView?.setTextColor(colors)
    }

    override fun setInfoFunctionButtonImage(uri: String?) {
        infoFunctionButton?.setImageURI(uri)
    }

    override fun setInfoFunctionButtonImage(@DrawableRes iconResId: Int) {
        infoFunctionButton?.setImageResource(iconResId)
    }

    override fun setInfoFunctionButtonImage(drawable: Drawable?) {
        infoFunctionButton?.setImageDrawable(drawable)
    }

    /**
     * 设置右侧功能区按钮自定义显示 View
     *
     * @param view
     */
    override fun setInfoFunctionButton(view: View?) {
        setInfoFunctionButton(view, null)
    }

    /**
     * 设置右侧功能区按钮自定义显示 View，可以同时设置布局属性
     *
     * @param view
     * @param layoutParams
     */
    override fun setInfoFunctionButton(view: View?, layoutParams: LayoutParams?) {
        // A null view and null params are passed to the wrapper unchanged.
        infoFunctionButton?.also {
            it.setCustomButtonView(view, layoutParams)
        }
    }

    /**
     * The custom view is visible only while infoType is 4, since the wrapper follows that setting.
     */
    override fun setInfoCustomView(view: View?) {
        // Removing existing views first keeps at most one custom view in the wrapper. Passing null
        // clears the wrapper, and no view is added in that case.
        infoCustomViewWrapper?.removeAllViews()
        view?.let { infoCustomViewWrapper?.addView(it) }
    }

    /**
     * Same replacement rule as the one-argument overload, with the given params used for the added
     * view.
     */
    override fun setInfoCustomView(view: View?, layoutParams: LayoutParams?) {
        infoCustomViewWrapper?.removeAllViews()
        view?.let { infoCustomViewWrapper?.addView(it, layoutParams) }
    }

    /**
     * A stored tint selects the tinted overload of ThingImageView; with no stored tint the image
     * is untinted.
     */
    override fun setArrowImage(@DrawableRes iconResId: Int) {
        arrowTintColor?.also {
            arrowView?.setImageResource(iconResId, it)
        } ?: let {
            arrowView?.setImageResource(iconResId)
        }
    }

    /**
     * The tint is remembered for later resource-based calls. Passing null clears it, so those
     * calls become untinted.
     */
    override fun setArrowImage(@DrawableRes iconResId: Int, tintColor: Int?) {
        arrowTintColor = tintColor
        setArrowImage(iconResId)
    }

    /**
     * Drawable-based calls neither read nor change arrowTintColor.
     */
    override fun setArrowImage(drawable: Drawable?) {
        arrowView?.setImageDrawable(drawable)
    }

    /**
     * The tint applies to this drawable only and is not stored.
     */
    override fun setArrowImage(drawable: Drawable?, tintColor: Int) {
        arrowView?.setImageDrawable(drawable, tintColor)
    }

    /**
     * Corner shape is handled entirely by the delegate; these four methods only forward their
     * arguments.
     */
    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * Replaces the delegate's color, overriding the default set in init and any color from
     * attributes.
     */
    override fun setCellBackgroundColor(@ColorInt backgroundColor: Int) {
        roundCornerDelegate.backgroundColor = backgroundColor
    }

    /**
     * A state list lets the background follow the view's states, such as pressed.
     */
    override fun setCellBackgroundColor(colors: ColorStateList) {
        roundCornerDelegate.backgroundColors = colors
    }
}
