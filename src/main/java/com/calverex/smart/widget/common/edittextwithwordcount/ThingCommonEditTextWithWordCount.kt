/*
 * Wraps an inflated edit text in a LinearLayout with a live character counter and a limit label.
 * Construction reads the limit, hint and background colour from XML attributes, then initUI pushes
 * them into the child views and registers this class as the edit text's watcher and focus
 * listener. Each callback updates the counter first and then forwards to the single externally
 * supplied listener, while corner settings go to the round-corner delegate.
 */
package com.calverex.smart.widget.common.edittextwithwordcount

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingTextView

class ThingCommonEditTextWithWordCount @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), TextWatcher, IThingCommonEditTextWithWordCount, View.OnFocusChangeListener {

    /**
     * Created on first use; parseAttrs in init and every corner setter share this one instance.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy { ThingCommonRoundCornerDelegate(this) }

    private var tvNum: ThingTextView? = null
    /**
     * Limit shown in tvCountNum and passed to the edit text; 0 when the attribute is absent.
     */
    private var wordCountNum = 0
    private var tvCountNum: ThingTextView? = null
    private var etHint: String? = null
    private var et: ThingEditText? = null
    /**
     * Background colour of the input; hint, text and counter colours are derived from it through
     * ColorTextBlender.
     */
    private var mEtBgColor:Int = 0
    /**
     * Only one external watcher is kept; this view is the registered TextWatcher and relays each
     * callback to it.
     */
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        LayoutInflater.from(context).inflate(
            R.layout
                .thing_common_edittext_with_wordcount, this
        )
        et = findViewById(R.id.et)
        tvNum = findViewById(R.id.tv_num)
        tvCountNum = findViewById(R.id.tv_countnum)
        // When context is null no attributes are read and initUI never runs, so the child views
        // keep their layout defaults and no listeners are attached.
        context?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonEditTextWithWordCount, defStyleAttr, 0
            )
            wordCountNum = typedArray.getInt(
                R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_wordCount, 0)
            etHint =
                typedArray.getString(R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_hint)
            // Falls back to the theme colour b3 when the attribute is not set.
            mEtBgColor = ThingThemeViewHelper.getColor(typedArray,
                R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_backgroundColor,
                context.resources.getColor(R.color.thing_theme_color_b3)
            )
            attrs?.let { roundCornerDelegate.parseAttrs(it) }
            typedArray.recycle()
            initUI()
        }
    }

    private fun initUI() {
        // Set before setEditTextBgColor runs, so the counter text "0" is non-empty and gets the n1
        // colour rather than n4.
        tvNum?.text = "0"
        setEditTextCountNum(wordCountNum)
        setEditTextHint(etHint)
        et?.addTextChangedListener(this)
        et?.onFocusChangeListener = this
        // Let the edit text scroll its own content instead of the parent when it has focus
        et?.setOnTouchListener { v, _ ->
            if (v.hasFocus() && (v.canScrollVertically(-1) || v.canScrollVertically(1))) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the edit text still receive and handle the touch event.
            false
        }
        setEditTextBgColor(mEtBgColor)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        mEditTextWatcher?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mEditTextWatcher?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        // The counter shows the character length, e.g. typing "abc" sets it to "3"; an empty field
        // uses the n4 resource colour, otherwise n1.
        val sstring = if (s == null) "" else s.toString()
        tvNum?.text = sstring.length.toString()
        if(sstring.isEmpty()){
            tvNum?.setTextColor(resources.getColor(R.color.thing_theme_color_b3_n4))
        }else{
            tvNum?.setTextColor(resources.getColor(R.color.thing_theme_color_b3_n1))
        }
        // The external watcher is called only after the counter has been updated.
        mEditTextWatcher?.afterTextChanged(s)
    }

    override fun setEditTextCountNum(countNum: Int) {
        wordCountNum = countNum
        tvCountNum?.text = countNum.toString()
        // For example, countNum 200 shows "200" in the limit label and passes 200 to the edit
        // text.
        et?.setMaxInputCount(wordCountNum)
    }

    override fun setEditTextHint(hint: String?) {
        etHint = hint
        et?.hint = hint
    }

    override fun setEditTextBgColor(bgColor: Int) {
        mEtBgColor = bgColor
        roundCornerDelegate.backgroundColor = mEtBgColor
        et?.setHintTextColor(ColorTextBlender(mEtBgColor).n4)
        et?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        // Recolours the counter from its current text: empty gets n4, anything else, including
        // "0", gets n1.
        val text = tvNum?.text
        if(text.isNullOrEmpty()){
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n4)
        }else{
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        }
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // Replaces any previous watcher instead of adding to it.
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    override fun setText(text: String) {
        // Goes through the edit text, so afterTextChanged updates the counter and notifies the
        // external watcher.
        et?.setText(text)
    }

    /**
     * Corner calls are passed straight to the shared delegate.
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

    override fun getText(): String {
        return et?.text.toString()
    }
}
