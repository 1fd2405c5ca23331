/*
 * Search bar built on the base widget: a container holding a search icon and a clearable edit
 * text, with a cancel text view beside it. onInit reads themed attributes into cached fields and
 * falls back to bundled drawables. initUI then applies them, and initListener wires the icon, the
 * edit text and the cancel view. Client listeners are kept in fields and called from these
 * internal listeners, which also decide from focus and text length whether the cancel view shows.
 * Showing or hiding it animates the container width and the cancel view's right margin together,
 * using widths measured after layout.
 */
package com.calverex.smart.widget.common.searchview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

class ThingCommonSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseThingCommonSearchWidget(context, attrs, defStyleAttr), IThingCommonSearchView {

    /**
     * Bound in onCustomLayoutInflated; every later use is null-safe.
     */
    private var rlContent: RelativeLayout? = null
    private var llSearch: LinearLayout? = null
    private var imgSearch: ThingImageView? = null
    private var cet: ThingCommonClearEditText? = null
    private var tvCancel: ThingTextView? = null

    /**
     * Filled by onInit and applied by initUI.
     */
    private var svBg: Drawable? = null
    private var mEtBgColor = 0
    private var svHeight: Int = 0
    private var svPaddingTop: Int = 0
    private var svPaddingBottom: Int = 0
    private var mSearchDrawable: Drawable? = null

    /**
     * Client callbacks; the internal listeners set in initListener forward to these.
     */
    private var mSearchListener: SearchClickCallBack? = null
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: View.OnFocusChangeListener? = null
    private var mCancelClickListener: View.OnClickListener? = null

    private var isShowCancel = false
    /**
     * Full container width and cancel width, measured after layout; animateWidth derives the
     * shrunk width as their difference.
     */
    private var llSearchWidth = 0
    private var tvCancelWidth = 0
    private var cetHasFocus = false


    override fun getCustomLayoutId(): Int = R.layout.thing_common_searchview
    override fun getSearchEditText(): ThingCommonClearEditText? = cet

    override fun onCustomLayoutInflated() {
        rlContent = findViewById(R.id.rl_content)
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.thing_img_search)
        cet = findViewById(R.id.thing_common_cet)
        tvCancel = findViewById(R.id.thing_tv_cancel)
    }


    /**
     * Null drawables from the theme helper are replaced by bundled defaults below. Colors and
     * sizes get their defaults from the fallback argument.
     */
    override fun onInit(attrs: AttributeSet?) {
        this.context?.let {
            val ta = it.obtainStyledAttributes(attrs, R.styleable.ThingCommonSearchView)
            svBg = ThingThemeViewHelper.getDrawable(
                ta,
                R.styleable.ThingCommonSearchView_thing_common_sv_background
            )
            mEtBgColor = ThingThemeViewHelper.getColor(
                ta,
                R.styleable.ThingCommonSearchView_thing_common_sv_editBackgroundColor,
                it.resources.getColor(R.color.thing_theme_color_b1)
            )
            svHeight = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonSearchView_thing_common_sv_height,
                it.resources.getDimensionPixelSize(R.dimen.thing_dp_36)
            )
            svPaddingTop = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonSearchView_thing_common_sv_paddingTop,
                it.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p1)
            )
            svPaddingBottom = ThingThemeViewHelper.getDimensionPixelSize(
                ta,
                R.styleable.ThingCommonSearchView_thing_common_sv_paddingBottom,
                it.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p1)
            )
            mSearchDrawable = ThingThemeViewHelper.getDrawable(
                ta,
                R.styleable.ThingCommonSearchView_thing_common_sv_searchIcon
            )
            ta.recycle()

            if (svBg == null) {
                svBg = it.resources.getDrawable(R.drawable.thing_common_searchview_bg_gray)
            }

            if (mSearchDrawable == null) {
                mSearchDrawable = it.resources.getDrawable(R.drawable.thing_common_ic_search)
            }
        }
        initUI()
        initListener()
    }

    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchEditBackgroud(mEtBgColor)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
        setSearchPaddingTop(svPaddingTop)
        setSearchPaddingBottom(svPaddingBottom)

        // Widths are 0 before layout, so they are read in post(); animateWidth retries if either
        // is still 0.
        llSearch?.post { llSearchWidth = llSearch?.width ?: 0 }
        tvCancel?.post { tvCancelWidth = tvCancel?.width ?: 0 }
    }

    private fun initListener() {
        // Tapping the icon reports the current text, which can be empty.
        imgSearch?.setOnClickListener { mSearchListener?.onClickCallBack(getInputText()) }

        cet?.setEditTextFocusChangeListener { v, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)

            cetHasFocus = hasFocus

            // The cancel view shows while the field is focused or holds text, so leaving a field
            // that contains "abc" keeps it shown.
            setShowCancel(hasFocus || (cet?.editTextContent?.length ?: 0) > 0)
        }

        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)

                // Runs again on each text change, so clearing an unfocused field hides the cancel
                // view.
                setShowCancel(cetHasFocus || (cet?.editTextContent?.length ?: 0) > 0)
            }
        })

        tvCancel?.setOnClickListener {
            mCancelClickListener?.onClick(it)

            // Empties and unfocuses the field so that the focus and text listeners above see
            // neither focus nor text.
            cet?.setEditTextStr("")
            cet?.clearEditTextFocus()
        }
    }

    /**
     * Returns "" when the edit text was never found.
     */
    override fun getInputText(): String {
        return cet?.editTextContent ?: ""
    }

    /**
     * A null drawable is ignored, and the previous background stays.
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        bg?.let {
            svBg = it
            llSearch?.background = it
        }
    }

    /**
     * 根据输入框是否获取到焦点
     * 展示取消按钮
     */
    fun setShowCancel(isShowCancel: Boolean) {
        this.isShowCancel = isShowCancel
        animateWidth(isShowCancel)
    }

    override fun setSearchEditBackgroud(bgColor: Int) {
        cet?.setEditTextBackgroundColor(bgColor)
    }

    override fun setSearchHeight(svHeight: Int) {
        llSearch?.layoutParams?.height = svHeight
    }

    override fun setSearchPaddingTop(paddingTop: Int) {
        // Changes only the top padding of the content layout; the other three sides are kept.
        rlContent?.let { it.setPadding(it.paddingLeft, paddingTop, it.paddingRight, it.paddingBottom) }
    }

    override fun setSearchPaddingBottom(paddingBottom: Int) {
        rlContent?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom) }
    }

    override fun setSearchClickListener(searchListener: SearchClickCallBack) {
        mSearchListener = searchListener
    }

    /**
     * Holds a single watcher: a later call replaces the earlier one rather than adding another.
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    override fun setCancelClickListener(listener: View.OnClickListener) {
        mCancelClickListener = listener
    }

    override fun getCommonClearEditText(): ThingCommonClearEditText? {
        return cet
    }

    override fun setSearchIcon(searchIcon: Drawable?) {
        searchIcon?.let { imgSearch?.setImageDrawable(it) }
    }



    //根据内容来添加取消的按钮
    private fun animateWidth(isShowCancel: Boolean) {
        // Retries the measurement if post() ran before layout produced real widths.
        if (llSearchWidth == 0 || tvCancelWidth == 0) {
            llSearchWidth = llSearch?.width ?: 0
            tvCancelWidth = tvCancel?.width ?: 0
        }
        // Without both widths no target can be computed, so the call does nothing.
        if (llSearchWidth == 0 || tvCancelWidth == 0) {
            return
        }
        // Only animate from the fully expanded or fully shrunk state
        if (!(isShowCancel && llSearch?.width == llSearchWidth) && (isShowCancel || llSearch?.width != llSearchWidth - tvCancelWidth)) {
            return
        }
        // Example: with llSearchWidth 300 and tvCancelWidth 60, showing animates 300 to 240 and
        // hiding animates 240 to 300.
        val startValue = if (!isShowCancel) llSearchWidth - tvCancelWidth else llSearchWidth
        val endValue = if (isShowCancel) llSearchWidth - tvCancelWidth else llSearchWidth
        val widthAnimator = ValueAnimator.ofInt(startValue, endValue)

        widthAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            llSearch?.apply {
                val layoutParams = this.layoutParams
                layoutParams.width = animatedValue
                requestLayout()
            }
        }

        // With tvCancelWidth 60, showing moves the cancel view's right margin from -60 to 0, and
        // hiding moves it from 0 to -60.
        val cancelMarginStart = if (isShowCancel) -tvCancelWidth else 0
        val cancelMarginEnd = if (isShowCancel) 0 else -tvCancelWidth
        val marginAnimator = ValueAnimator.ofInt(cancelMarginStart, cancelMarginEnd)
        marginAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            tvCancel?.apply {
                val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                layoutParams.rightMargin = animatedValue
                requestLayout()
            }
        }

        // Both animators use the same duration and start together, so the width and the margin
        // move in step.
        widthAnimator.duration = 200
        marginAnimator.duration = 200

        widthAnimator.start()
        marginAnimator.start()

    }

}
