/*
 * Combines a title text view and a paragraph editor, both inflated from one layout, and reads the
 * initial title, colours and box settings from XML attributes, with theme defaults where an
 * attribute is absent. Each setting is kept in a field and pushed to the child views. initUI
 * pushes all of them together once the attributes are read, and after that each setter stores and
 * pushes one value. The children are found by id and may be null, so every push uses a safe call
 * and is skipped when the view is missing.
 */
package com.calverex.smart.widget.common.paragraphedittext

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTextView

@SuppressLint("CustomViewStyleable")
class ThingCommonParagraphWithTitleEditText @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr),
    IThingCommonParagraphWithTitleEditText {

    /**
     * Both children are looked up by id right after inflation in init, and every later access goes
     * through a safe call.
     */
    private var tvTitle: ThingTextView? = null
    private var pet: ThingCommonParagraphEditText? = null

    private var mTitle: String? = null

    private var mTextboxSpacing: Float = 0f
    private var mTextboxWidth: Float = 0f
    /**
     * These starting values match the fallbacks used when the matching XML attribute is absent.
     */
    private var mTextboxMaxNum: Int = 3
    private var mTextboxMaxTextNum: Int = 4

    private var mEdittextColor = 0

    private var mTitleTextColor: Int = 0

    private var mEditTextWatcher: TextWatcher? = null

    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    init {
        // Inflating into this view must come first, since the findViewById calls below search the
        // views it adds.
        LayoutInflater.from(context).inflate(R.layout.thing_common_paragraph_edittext_layout, this)
        tvTitle = findViewById(R.id.tv_title)
        pet = findViewById(R.id.pet)
        context?.apply {
            // Resolved against defStyleAttr with no default style resource, so the theme style
            // attribute and explicit XML values are the only sources besides the fallbacks given
            // below.
            obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonParagraphWithTitleEditText,
                defStyleAttr, 0
            ).apply {
                // Spacing falls back to the theme dimension p4, while width falls back to 0f.
                mTextboxSpacing = ThingThemeViewHelper.getDimension(
                    this,
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxSpacing,
                    context.resources.getDimension(R.dimen.thing_theme_dimen_p4)
                )
                mTextboxWidth = ThingThemeViewHelper.getDimension(
                    this, R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxWidth, 0f
                )
                // Box count falls back to 3 and the per-box character limit to 4.
                mTextboxMaxNum = getInt(
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxMaxNum,
                    3
                )
                mTextboxMaxTextNum = getInt(
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxMaxTextNum,
                    4
                )
                // Edit text and title both fall back to the same theme colour.
                mEdittextColor = ThingThemeViewHelper.getColor(
                    this, R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_edittextColor,
                    context.resources.getColor(R.color.thing_theme_color_b6_n1)
                )
                mTitleTextColor = ThingThemeViewHelper.getColor(
                    this, R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_titleTextColor,
                    context.resources.getColor(R.color.thing_theme_color_b6_n1)
                )
                // Stays null when the attribute is not set, and a null title is then shown as
                // empty text.
                mTitle =
                    getString(R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_title)
                // initUI reads only the fields filled in above, so the TypedArray can be recycled
                // before it runs.
                recycle()
                // Called inside apply on the TypedArray, but it resolves to this view's private
                // method.
                initUI()
            }
        }
    }

    private fun initUI() {
        tvTitle?.text = mTitle
        tvTitle?.setTextColor(mTitleTextColor)
        pet?.setPetTextboxSpacing(mTextboxSpacing)
        pet?.setPetTextboxWidth(mTextboxWidth)
        pet?.setPetTextboxMaxNum(mTextboxMaxNum)
        pet?.setPetTextboxMaxTextNum(mTextboxMaxTextNum)
        pet?.setPetTextColor(mEdittextColor)
    }

    /**
     * 设置标题
     */
    override fun setTitleText(title: String) {
        mTitle = title
        tvTitle?.text = title
    }

    /**
     * 设置标题色
     */
    override fun setTitleTextColor(textColor: Int) {
        mTitleTextColor = textColor
        tvTitle?.setTextColor(textColor)
    }

    /**
     * 设置编辑框右边距
     */
    override fun setPetTextboxSpacing(textboxSpacing: Float) {
        mTextboxSpacing = textboxSpacing
        pet?.setPetTextboxSpacing(textboxSpacing)
    }

    /**
     * 设置编辑框宽度
     */
    override fun setPetTextboxWidth(textboxWidth: Float) {
        mTextboxWidth = textboxWidth
        pet?.setPetTextboxWidth(textboxWidth)
    }

    /**
     * 设置编辑框个数
     */
    override fun setPetTextboxMaxNum(textboxMaxNum: Int) {
        mTextboxMaxNum = textboxMaxNum
        pet?.setPetTextboxMaxNum(textboxMaxNum)
    }

    /**
     * 设置编辑框每行文字个数
     */
    override fun setPetTextboxMaxTextNum(textboxMaxTextNum: Int) {
        mTextboxMaxTextNum = textboxMaxTextNum
        pet?.setPetTextboxMaxTextNum(textboxMaxTextNum)
    }

    /**
     * 设置编辑框文本颜色
     */
    override fun setPetTextColor(textColor: Int) {
        mEdittextColor = textColor
        pet?.setPetTextColor(textColor)
    }

    /**
     * 设置文字变化监听
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // The listener is handed to the inner editor and also kept in a field.
        mEditTextWatcher = textWatcher
        pet?.addEditTextChangedListener(textWatcher)
    }

    /**
     * 设置编辑框获取焦点监听
     */
    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
        pet?.setEditTextFocusChangeListener(listener)
    }
}
