/*
 * A compound input view: a RelativeLayout that inflates a content layout holding an edit text and
 * a clear icon, then styles them from XML attributes when it is built. The constructor calls init,
 * which reads the attributes into fields; initUI then pushes those fields through the public
 * setters and wires the listeners. An internal TextWatcher and focus listener show the clear icon
 * only while the edit text has focus and holds text, and forward each event to one caller-supplied
 * watcher or focus listener. The remaining setters forward to the inner edit text or to the
 * round-corner delegate.
 */
package com.calverex.smart.widget.common.clearedittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingImageView

/**
 * 该控件为输入框，可实现左侧提示文本Hint、右侧一键清除Clear
 */
class ThingCommonClearEditText : RelativeLayout, IClearEditText {
    private var mEtTextSize = 0f
    private var mView: View? = null
    private var mContentView: RelativeLayout? = null
    private var mTextClearImg: ThingImageView? = null
    private var mEtText: ThingEditText? = null
    private var mEtBgColor = 0
    private var mEtClearImgTintColor = 0
    private var mEtClearDrawable: Drawable? = null
    private var mEtHint: String? = null
    private var mEtPaddingLeft = 0
    private var mEtPaddingRight = 0
    private var mClearClickListener: OnClickListener? = null
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    /**
     * Created on first use, which is the parseAttrs call in init or the background color setter,
     * whichever runs first.
     */
    private val roundCornerDelegate by lazy {
        ThingCommonRoundCornerDelegate(this)
    }

    /**
     * Read from XML and handed to the edit text once in initUI; setSigleOmit only stores the
     * field.
     */
    private var isSingleOmit: Boolean = false

    private var viewPaddingLeft = 0
    private var viewPaddingRight = 0
    private var viewPaddingTop = 0
    private var viewPaddingBottom = 0
    /**
     * When false, setTextClearButtonVisibility does nothing, so the icon keeps its current
     * visibility and the text is not scrolled back; setEnable also drives this flag.
     */
    private var isShowClearButton = true

    /**
     * JvmOverloads emits the one-, two- and three-argument constructors, so the view can be built
     * from code or inflated from XML.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int) {
        mView = LayoutInflater.from(context)
            .inflate(R.layout.thing_common_clearedittext_view, this)
        mContentView = findViewById(R.id.rl_content)
        mTextClearImg = findViewById(R.id.img_text_clear)
        mEtText = findViewById(R.id.et_text)
        mEtText?.apply {
            // The inner edit text gets its layout id XOR the outer view's id, so its id depends on
            // the host's id; with an outer id of 0 it is unchanged, and with View.NO_ID (-1) it
            // becomes the bitwise complement.
            id = this@ThingCommonClearEditText.id xor id
        }
        context?.apply {
            //获取TypedArray并赋值
            val ta = obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonClearEditText, defStyleAttr, 0
            )
            // Each color, dimension and icon attribute falls back to a theme resource when it is
            // absent.
            mEtBgColor = ThingThemeViewHelper.getColor(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_backgroundColor,
                resources.getColor(R.color.thing_theme_color_b3)
            )
            mEtClearImgTintColor = ThingThemeViewHelper.getColor(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_deleteIconTintColor,
                resources.getColor(R.color.thing_theme_color_b3_n4)
            )
            mEtClearDrawable = ThingThemeViewHelper.getDrawable(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_deleteIcon
            )
            mEtHint = ta.getString(R.styleable.ThingCommonClearEditText_thing_common_cet_hint)
            isShowClearButton = ta.getBoolean(
                R.styleable.ThingCommonClearEditText_thing_common_cet_showClearButton,
                true
            )
            viewPaddingTop = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingTop,
                resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            viewPaddingBottom = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingBottom,
                resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            viewPaddingLeft = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingLeft,
                resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            viewPaddingRight = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingRight,
                resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            mEtTextSize = ThingThemeViewHelper.getDimension(
                ta,
                R.styleable.ThingCommonClearEditText_thing_common_cet_textSize,
                resources.getDimension(R.dimen.thing_theme_dimen_t6)
            )
            isSingleOmit = ta.getBoolean(
                R.styleable.ThingCommonClearEditText_thing_common_cet_isSingleOmit,
                false
            )
            // Read before recycle, since the TypedArray must not be touched afterwards; mEtText is
            // already bound here, so the call reaches the edit text.
            setMaxInputCount(
                ta.getInt(R.styleable.ThingCommonClearEditText_thing_common_cet_maxInputCount, 0)
            )
            ta.recycle()

            //设置圆角
            attrs?.apply { roundCornerDelegate.parseAttrs(this) }

            // Without a deleteIcon attribute, the bundled delete icon is used.
            if (null == mEtClearDrawable) {
                mEtClearDrawable =
                    resources.getDrawable(R.drawable.thing_common_input_delete_ic3_n4)
            }
            initUI()
        }
    }

    /**
     * Order matters: the icon must be set before any tint, because tinting reuses the image view's
     * current drawable. The background color call also tints the icon with a derived color, so the
     * tint from XML is applied afterwards to win.
     */
    private fun initUI() {
        mEtText?.setSingleOmit(isSingleOmit)
        setContentViewPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom)
        setClearIcon(mEtClearDrawable)
        setEditTextBackgroundColor(mEtBgColor)
        setEditClearImgTintColor(mEtClearImgTintColor)
        setEditHint(mEtHint)
        setEditTextSize(mEtTextSize)
        setTextClearButtonVisibility(View.GONE)
        setListener()
    }

    /**
     * 设置点击监听事件
     */
    private fun setListener() {
        // The caller's listener runs first. Clearing the text then fires the watcher callbacks
        // with empty text, and finally the icon is hidden and the text scrolled back.
        mTextClearImg?.setOnClickListener { v: View? ->
            mClearClickListener?.onClick(v)
            setEditTextStr("")
            etTextScroll()
            setTextClearButtonVisibility(View.GONE)
        }

        // This watcher is registered once; addEditTextChangedListener only swaps the forwarded
        // target, so visibility handling always runs.
        mEtText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only shows the icon; hiding is left to afterTextChanged.
                if (!TextUtils.isEmpty(s) && mEtText?.hasFocus() == true) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                mEditTextWatcher?.afterTextChanged(s)
                // Untrimmed length is checked here, so typing only spaces shows the icon.
                val flag = s.isNotEmpty() && mEtText?.hasFocus() == true
                setTextClearButtonVisibility(if (flag) View.VISIBLE else View.GONE)
            }
        })
        // External focus listeners go through setEditTextFocusChangeListener, because this
        // assignment occupies the edit text's only focus listener slot.
        mEtText?.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
            if (hasFocus) {
                // Uses the trimmed content, so on focus gain text made only of whitespace does not
                // show the icon.
                if (!TextUtils.isEmpty(editTextContent)) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
            } else {
                setTextClearButtonVisibility(View.GONE)
            }
            // Posted so the omit text is updated after the focus change has finished dispatching.
            post { mEtText?.setSingleOmitText(hasFocus) }
        }
    }

    /**
     * 设置一键清除按钮的显示
     */
    private fun setTextClearButtonVisibility(visible: Int) {
        // Each visibility change also resets the edit text's scroll, since the icon's width
        // changes the space left for the text.
        if (isShowClearButton) {
            mTextClearImg?.visibility = visible
            etTextScroll()
        }
    }

    /**
     * 获取输入框字符串（去除首尾空白字符）
     */
    override val editTextContent: String get() {
        val value: Editable? = mEtText?.text
        var st = 0
        var en = value.toString().length - 1
        var first = true
        while (st <= en) {
            val index = if (first) st else en
            val matched = value.toString()[index].code <= ' '.code
            if (first) {
                if (!matched) {
                    first = false
                } else {
                    st++
                }
            } else {
                if (!matched) {
                    break
                }
                en--
            }
        }
        return value.toString().subSequence(st, en + 1).toString()
    }

    /**
     * 设置一键清除点击事件监听
     *
     * @param listener
     */
    override fun setClearClickListener(listener: OnClickListener) {
        // Single slot: a later call replaces the earlier listener.
        mClearClickListener = listener
    }

    /**
     * 输入框监听事件
     *
     * @param textWatcher
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // Replaces rather than adds: only the last watcher passed here receives forwarded events.
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * 设置输入框背景色
     *
     * @param color
     */
    override fun setEditTextBackgroundColor(color: Int) {
        // The hint and icon tint use the blender's n4 shade of the background and the text uses
        // n1, which overrides any tint set earlier.
        roundCornerDelegate.backgroundColor = color
        mEtText?.setBackgroundColor(color)
        mEtText?.setHintTextColor(ColorTextBlender(color).n4)
        mEtText?.setTextColor(ColorTextBlender(color).n1)
        setEditClearImgTintColor(ColorTextBlender(color).n4)
    }

    /**
     * 设置一键清除图标染色
     *
     * @param color
     */
    override fun setEditClearImgTintColor(color: Int) {
        // Re-applies the image view's current drawable with the tint, so it must follow
        // setClearIcon.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, color)
    }

    /**
     * 设置一键清除图标
     *
     * @param drawable
     */
    override fun setClearIcon(drawable: Drawable?) {
        // Null is ignored and the current icon stays.
        if (drawable != null) {
            mTextClearImg?.setImageDrawable(drawable)
        }
    }

    /**
     * 设置输入框hint
     *
     * @param hint
     */
    override fun setEditHint(hint: String?) {
        // Null is ignored, leaving any existing hint.
        if (hint != null) {
            mEtText?.hint = hint
        }
    }

    override fun setShowClearButton(show: Boolean) {
        // Affects only later visibility changes; an icon already shown stays visible.
        isShowClearButton = show
    }

    /**
     * 设置输入框字体大小，单位:px
     *
     * @param textSize
     */
    override fun setEditTextSize(textSize: Float) {
        // The value is taken as pixels; the XML size comes from getDimension, which already
        // returns pixels.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * 设置内容区域的内边距
     *
     * @param l
     * @param t
     * @param r
     * @param b
     */
    override fun setContentViewPadding(l: Int, t: Int, r: Int, b: Int) {
        // The fields are updated too, so they always mirror the padding last applied.
        viewPaddingLeft = l
        viewPaddingTop = t
        viewPaddingRight = r
        viewPaddingBottom = b
        mContentView?.setPadding(l, t, r, b)
    }

    /**
     * 设置输入框内容
     *
     * @param str
     */
    override fun setEditTextStr(str: String) {
        // setText fires the internal watcher, which updates the icon; the omit text is then
        // re-applied for the current focus state.
        mEtText?.setText(str)
        mEtText?.setSingleOmitText(mEtText!!.isFocused)
    }

    /**
     * 清除输入框焦点
     */
    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    /**
     * 开启使用省略号省略
     */
    override fun setSigleOmit(isSingleOmit: Boolean) {
        this.isSingleOmit = isSingleOmit
    }

    /**
     * 获取内部EditText
     */
    override fun getEditText(): ThingEditText? {
        return mEtText
    }

    override fun setEnable(isEnable: Boolean) {
        // Disables both this layout and the edit text, and gates the clear icon with the same
        // flag.
        super.setEnabled(isEnable)
        mEtText?.isEnabled = isEnable
        setShowClearButton(isEnable)
    }

    override fun setImeOptions(imeOption: Int) {
        mEtText?.imeOptions = imeOption
    }

    override fun setMaxInputCount(maxCount: Int) {
        mEtText?.setMaxInputCount(maxCount)
    }

    override fun setOnEditorActionListener(actionListener: TextView.OnEditorActionListener?) {
        mEtText?.setOnEditorActionListener(actionListener)
    }

    /**
     * 设定圆角度，四个角设定为相同的圆角
     *
     * @param radius
     */
    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }


    /**
     * 设定圆角度，四个角设定为相同的圆角，单位由unit指定
     *
     * @param radius
     * @param unit
     */
    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    /**
     * The radii array goes to the delegate unchanged; its layout is defined there.
     */
    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * 当清除图标显示隐藏时，刷新输入框
     */
    private fun etTextScroll(){
        // Returns the edit text to its origin, so text scrolled sideways becomes visible again.
        mEtText?.scrollTo(0, 0)
    }
}
