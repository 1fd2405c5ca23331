/*
 * Builds a rounded text field with a clear button by inflating a layout into this RelativeLayout,
 * reading styled attributes into fields, and then applying them through the same public setters
 * that callers use. Internal text, focus and click listeners are attached once at construction and
 * forward to at most one caller-supplied listener of each kind. The clear button is shown only
 * while the editor is focused and non-empty, and its visibility is recomputed on each text and
 * focus change. When the show flag is off, visibility is left untouched. Background and corners go
 * through a lazily created round-corner delegate.
 */
package com.calverex.smart.widget.common.materialclearedittext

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
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingImageView

class ThingCommonMaterialClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IMaterialClearEditText {

    /**
     * Values read from styled attributes and applied once by initUI; the background setter does
     * not write back to etBgColor, because its parameter shadows the field.
     */
    private var etBgColor = 0
    private var etHint: String? = null
    private var etClearDrawable: Drawable? = null
    /**
     * Gates every visibility change of the clear button; changing it does not alter the button's
     * current visibility.
     */
    private var isShowClearButton = true
    private var etClearImgTintColor = 0

    private var isSingleOmit = false

    private var mContentView: View? = null
    private var mTextClearImg: ThingImageView? = null
    private var mEtText: ThingCommonMaterialEditText? = null

    /**
     * Each setter replaces the stored listener, and the internal listeners forward to whatever is
     * stored when the event fires.
     */
    private var mClearClickListener: OnClickListener? = null
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null
    /**
     * Created on first access, which is either parseAttrs or the background setter during
     * construction.
     */
    private val roundCornerDelegate by lazy { ThingCommonRoundCornerDelegate(this) }
    init {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Inflates with this as root so the children attach directly, then looks up both views before
     * initUI needs them; from the constructor the context branch always runs, since that context
     * is non-null.
     */
    private fun init(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int) {

        mContentView =
            LayoutInflater.from(context).inflate(R.layout.thing_common_clearedittext_material_view, this)
        mTextClearImg = findViewById<ThingImageView>(R.id.img_text_clear)
        mEtText =
            findViewById<ThingCommonMaterialEditText>(R.id.met_text)

        if (context != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonMaterialClearEditText,
                defStyleAttr, 0
            )
            etBgColor = ThingThemeViewHelper.getColor(
                array,
                R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_background,
                context.resources.getColor(R.color.thing_theme_color_b1)
            )

            etClearImgTintColor = ThingThemeViewHelper.getColor(
                array,
                R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_deleteIconTintColor,
                context.resources.getColor(R.color.thing_theme_color_b3_n4)
            )
            etClearDrawable = ThingThemeViewHelper.getDrawable(
                array,
                R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_deleteIcon
            )
            etHint = array.getString(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_hint)
            isShowClearButton =
                array.getBoolean(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_showClearButton,
                true)
            isSingleOmit =
                array.getBoolean(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_isSingleOmit,
                false)
            // Recycled only after all reads, because the typed array must not be used afterwards.
            array.recycle()

            attrs?.let {
                roundCornerDelegate.parseAttrs(
                    it,
                    context.resources.getDimension(R.dimen.thing_theme_dimen_c3_2)
                )
            }
            // The default delete icon is applied only when the attribute gave no drawable.
            if (etClearDrawable == null) {
                etClearDrawable =
                    context.resources.getDrawable(R.drawable.thing_common_input_delete_ic3_n4)
            }
            initUI()
        }
    }

    /**
     * Order matters: the background setter also tints the clear icon, so the explicit tint call
     * after it decides the final tint; the button starts hidden, and the listeners are attached
     * last.
     */
    private fun initUI() {
        mEtText?.setSingleOmit(isSingleOmit)
        setClearIcon(etClearDrawable)
        setEditTextBackgroundColor(etBgColor)
        setEditClearImgTintColor(etClearImgTintColor)
        setEditHint(etHint)
        setTextClearButtonVisibility(View.GONE)
        setListener()
    }

    private fun setListener() {
        // The caller's listener runs before the text is cleared, so it still sees the old content;
        // setText then triggers the watcher below.
        mTextClearImg?.setOnClickListener {
            mClearClickListener?.onClick(it)
            mEtText?.setText("")
            etTextScroll()
            setTextClearButtonVisibility(View.GONE)
        }

        mEtText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    mEditTextWatcher?.beforeTextChanged(s, start, count, after)
                }

                // This can only show the button; hiding is left to afterTextChanged.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (!TextUtils.isEmpty(s) && mEtText?.hasFocus() == true) {
                        setTextClearButtonVisibility(View.VISIBLE)
                    }
                    mEditTextWatcher?.onTextChanged(s, start, before, count)
                }

                // The caller's watcher runs first, then visibility is recomputed; for example,
                // deleting the last character leaves length 0 and hides the button.
                override fun afterTextChanged(s: Editable) {
                    mEditTextWatcher?.afterTextChanged(s)
                    setTextClearButtonVisibility(
                        if (s.length > 0 && mEtText?.hasFocus() == true)
                            View.VISIBLE
                        else
                            View.GONE
                    )
                }
            }
        )

        // This replaces any focus listener set directly on the editor, so callers are notified
        // only through setEditTextFocusChangeListener.
        mEtText?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
                if (hasFocus) {
                    if (!TextUtils.isEmpty(getEditTextContent())) {
                        setTextClearButtonVisibility(View.VISIBLE)
                    }
                } else {
                    setTextClearButtonVisibility(View.GONE)
                }
                // Posted, so it runs after the current focus dispatch returns.
                post {
                    mEtText?.setSingleOmitText(hasFocus)
                }
            }
    }

    /**
     * Each applied visibility change also resets the editor's scroll.
     */
    private fun setTextClearButtonVisibility(visibility: Int) {
        if (isShowClearButton) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    override fun getEditTextContent(): String {
        // Strips leading and trailing characters up to and including the space character
        var start = 0
        val content: CharSequence = mEtText?.text.toString()
        var end = content.length - 1
        var startFound = false
        // Start advances past characters with code up to 32, then end walks back. For "  ab\n",
        // start stops at 2 and end moves from 4 to 3, giving "ab". Empty or all-blank text ends
        // with start past end and returns an empty string.
        while (start <= end) {
            val isBlank = content[if (!startFound) start else end].code <= 32
            if (!startFound) {
                if (!isBlank) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    return content.subSequence(start, end + 1).toString()
                }
                end--
            }
        }
        return content.subSequence(start, end + 1).toString()
    }

    override fun setClearClickListener(listener: OnClickListener) {
        this.mClearClickListener = listener
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        this.mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        this.mEditTextFocusChangeListener = listener
    }

    /**
     * Derives the hint, text, floating label and icon tint colors from the one background color
     * via ColorTextBlender, so this overrides any earlier tint call.
     */
    override fun setEditTextBackgroundColor(etBgColor: Int) {
        roundCornerDelegate.backgroundColor = etBgColor
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)
        mEtText?.setFloatingLabelTextColor(ColorTextBlender(etBgColor).n3)
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4)
    }

    override fun setEditClearImgTintColor(imgTintColor: Int) {
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, imgTintColor)
    }

    override fun setClearIcon(etDeleteIcon: Drawable?) {
        // A null icon is ignored, and the current one is kept.
        etDeleteIcon?.let {
            mTextClearImg?.setImageDrawable(it)
        }
    }

    override fun setEditHint(etHint: String?) {
        etHint?.let {
            mEtText?.setHint(etHint)
        }
    }

    override fun setShowClearButton(show: Boolean) {
        isShowClearButton = show
    }

    override fun setEditTextSize(textSize: Float) {
        // The size is always taken in pixels.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun setContentViewPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        mContentView?.setPadding(left, top, right, bottom)
    }

    override fun setEditTextStr(str: String) {
        // setText fires the internal watcher, and the omission state is then refreshed at once for
        // the current focus.
        mEtText?.setText(str)
        mEtText?.setSingleOmitText(mEtText?.isFocused ?: false)
    }

    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    override fun setSigleOmit(isSingleOmit: Boolean) {
        // Stored and pushed to the field, so a call after init takes effect.
        this.isSingleOmit = isSingleOmit
        mEtText?.setSingleOmit(isSingleOmit)
    }

    override fun getEditText(): ThingEditText? {
        return mEtText
    }

    /**
     * Corner calls are forwarded unchanged to the delegate.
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
     * Scrolls the editor back to its origin, so the start of the text is in view.
     */
    private fun etTextScroll() {
        mEtText?.let {
            it.scrollTo(0, 0)
        }
    }
}
