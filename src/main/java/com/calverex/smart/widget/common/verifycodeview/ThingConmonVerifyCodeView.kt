/*
 * A verification-code entry widget. A hidden EditText takes the keyboard input, and a row of
 * inflated cells shows the code one character per cell. The text watcher passes each typed
 * character to setText, which writes it into the first empty cell, moves the focus background and
 * blinking cursor to the next cell, and empties the EditText again. A delete key press runs
 * onKeyDelete, which clears the last filled cell and moves the focus back to it. The three arrays
 * mItemTextViews, mPwdTextViews and mCursoViews share indexes and are rebuilt by initUI;
 * setEtNumber reruns initUI after removing the old cells and the watcher.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.Density
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.UiCommonViewUtils
import com.calverex.smart.widget.ThingImageView

class ThingConmonVerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context,
        attrs, defStyleAttr),
    IVerifyCodeView {

    /**
     * Number of cells. It defaults to 6 and is replaced by the attribute in init. Assigning this
     * property directly does not rebuild the cells; setEtNumber does.
     */
    var mEtNumber = 6
    private var mEtWidth = 0
    private var mEtHeight = 0
    private var mEtDividerDrawable: Drawable? = null
    private var mEtTextSize = 0f
    private var mEtTextColor = 0
    private var mEtBackgroundDrawableFocus: Drawable? = null
    private var mEtBackgroundDrawableNormal: Drawable? = null
    /**
     * Read when cells are built, where it makes the text transparent, and in setText and
     * onKeyDelete. Changing it later does not recolour cells that already exist.
     */
    var isEtPwdMode = false
    /**
     * Radius passed to drawPwd for the masked dot, in pixels; the default is 8dp.
     */
    private var mEtPwdRadius = 0f

    private var inputCompleteListener: InputCompleteListener? = null

    private lateinit var mPwdTextViews: Array<ThingCommonPwdTextView?>
    private lateinit var et: ThingCommonCustomEditText
    private val myTextWatcher = MyTextWatcher()
    private lateinit var containerEt: LinearLayout
    private lateinit var mItemTextViews: Array<ViewGroup?>
    private lateinit var mCursoViews: Array<ThingImageView?>
    /**
     * Only decides whether the focused cell shows its cursor image; the other cells' cursors are
     * always GONE.
     */
    private var isCursorVisible = false
    /**
     * One Animation instance is shared by every cursor view and is started on whichever cursor is
     * currently visible.
     */
    private val mCursoViewAnimation: Animation

    /**
     * Compared with the screen width in dp; at or below this value the cell width is replaced by
     * lowDpEdtWidth, which goes to each cell's LayoutParams unchanged.
     */
    private val lowDpDeviceWidth: Int
    private val lowDpEdtWidth: Int

    /**
     * These fields are assigned before init() runs because initUI reads the animation and the
     * low-width values.
     */
    init {
        mCursoViewAnimation = AnimationUtils.loadAnimation(context, R.anim.thing_common_alpha)
        lowDpDeviceWidth = 320
        lowDpEdtWidth = 35
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find the container and the hidden EditText.
        LayoutInflater.from(context).inflate(R.layout.thing_common_verifycode_view, this)
        containerEt = findViewById(R.id.ll_container_et)
        et = findViewById(R.id.et)
        // Every attribute read must happen before array.recycle() below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonVerifyCodeView, defStyleAttr, 0)
        mEtNumber = array.getInteger(R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etNumber, 6)
        mEtWidth = ThingThemeViewHelper.getDimensionPixelSize(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etWidth, Density.dp2px(44f, context).toInt())
        mEtHeight = ThingThemeViewHelper.getDimensionPixelSize(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etHeight, Density.dp2px(44f, context).toInt())
        mEtDividerDrawable = ThingThemeViewHelper.getDrawable(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etDividerDrawable)
        // The size is kept in pixels because the cells apply it with COMPLEX_UNIT_PX.
        mEtTextSize = ThingThemeViewHelper.getDimensionPixelSize(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etTextSize, context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t11)).toFloat()
        mEtTextColor = ThingThemeViewHelper.getColor(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etTextColor, context.resources.getColor(R.color.thing_theme_color_b1_n1))
        mEtBackgroundDrawableFocus = ThingThemeViewHelper.getDrawable(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etBgFocus)
        mEtBackgroundDrawableNormal = ThingThemeViewHelper.getDrawable(array, R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etBgNormal)
        isEtPwdMode = array.getBoolean(R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etPwd, false)
        mEtPwdRadius = array.getDimensionPixelSize(R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etPwdRadius, Density.dp2px(8f, context).toInt()).toFloat()
        isCursorVisible = array.getBoolean(R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_cursorVisible, true)
        array.recycle()
        // Built-in drawables are used when the layout does not set the divider or the cell
        // backgrounds.
        if (null == mEtDividerDrawable) {
            mEtDividerDrawable = context.resources.getDrawable(R.drawable.thing_common_shape_vcv_et_divider_verifying)
        }
        if (null == mEtBackgroundDrawableFocus) {
            mEtBackgroundDrawableFocus = context.resources.getDrawable(R.drawable.thing_common_shape_vcv_et_bg_focus)
        }
        if (null == mEtBackgroundDrawableNormal) {
            mEtBackgroundDrawableNormal = context.resources.getDrawable(R.drawable.thing_common_shape_vcv_et_bg_normal)
        }
        initUI()
    }

    private fun initUI() {
        // On a 320dp-wide screen the check passes and mEtWidth becomes 35; on a 360dp screen the
        // attribute width is kept. setEtNumber runs this check again.
        if(UiCommonViewUtils.getWidthDp(context)<= lowDpDeviceWidth){
            mEtWidth = lowDpEdtWidth
        }
        initTextViews(context, mEtNumber, mEtWidth, mEtHeight, mEtDividerDrawable, mEtTextSize, mEtTextColor)
        initEtContainer(mItemTextViews)
        setListener()
    }

    /**
     * A height of AT_MOST, as wrap_content usually gives, is turned into an exact 76dp (228px at
     * density 3). EXACTLY and UNSPECIFIED heights pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var localHeightMeasureSpec = heightMeasureSpec
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        if (mode == MeasureSpec.AT_MOST) {
            val dp = Density.dp2px(76f, context).toInt()
            localHeightMeasureSpec = MeasureSpec.makeMeasureSpec(dp, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, localHeightMeasureSpec)
    }

    private fun initTextViews(context: Context, etNumber: Int, etWidth: Int, etHeight: Int, etDividerDrawable: Drawable?, etTextSize: Float, etTextColor: Int) {
        var layoutView: ViewGroup
        var editTextView: ThingCommonPwdTextView
        var textViewLayoutParams: RelativeLayout.LayoutParams
        var animationView: ThingImageView
        var i = 0

        // The hidden EditText shows no cursor of its own. Its length filter caps a paste at
        // etNumber characters; with 6 cells, pasting "12345678" keeps "123456".
        et.isCursorVisible = false
        et.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(etNumber)))

        //init divider
        etDividerDrawable?.let {
            // The divider's bounds are set to its minimum size before the container uses it.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            containerEt.setDividerDrawable(etDividerDrawable)
        }

        //init etText
        mItemTextViews = arrayOfNulls(etNumber)
        mPwdTextViews = arrayOfNulls(etNumber)
        mCursoViews = arrayOfNulls(etNumber)

        val len = mItemTextViews.size
        while (i < len) {
            // Inflated without a parent; initEtContainer adds each cell to the container later, in
            // index order.
            layoutView = LayoutInflater.from(context).inflate(R.layout.thing_common_item_code_view, null, false) as ViewGroup
            editTextView = layoutView.findViewById(R.id.tv_pwd)
            animationView = layoutView.findViewById(R.id.iv_curso)
            editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize)
            editTextView.setTextColor(etTextColor)
            // In password mode the typed character stays in the cell but is drawn transparent, and
            // drawPwd paints the mask.
            if (isEtPwdMode) {
                editTextView.setTextColor(Color.TRANSPARENT)
            }
            textViewLayoutParams = RelativeLayout.LayoutParams(etWidth, etHeight)
            editTextView.layoutParams = textViewLayoutParams
            // Only the first cell starts with the focus background and, if enabled, a cursor.
            if (i == 0) {
                editTextView.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                animationView.visibility = if (isCursorVisible) View.VISIBLE else View.GONE
            } else {
                editTextView.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                animationView.visibility = View.GONE
            }
            setCursoViewVisible(animationView)
            editTextView.gravity = Gravity.CENTER
            // The cells cannot take focus, so key input keeps going to the hidden EditText.
            editTextView.isFocusable = false
            mItemTextViews[i] = layoutView
            mPwdTextViews[i] = editTextView
            mCursoViews[i] = animationView
            i++
        }
    }

    private fun initEtContainer(mTextViews: Array<ViewGroup?>) {
        for (view in mTextViews) {
            containerEt.addView(view)
        }
    }

    private fun setListener() {
        et.addTextChangedListener(myTextWatcher)
        // The delete key is handled on ACTION_DOWN and consumed. The EditText is emptied after
        // every character, so it has nothing of its own to delete.
        et.setOnKeyListener(OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                onKeyDelete()
                return@OnKeyListener true
            }
            false
        })
    }

    /**
     * Writes into the first cell whose trimmed text is blank. With cells "1","2","","","","" and
     * input "7", cell 2 gets "7", turns normal and loses its cursor, and cell 3 gets the focus
     * background. inputComplete fires for every placed character, not just the last one. When
     * every cell is full, the loop finds nothing and the character is dropped. A space counts as
     * blank, so the next character overwrites it.
     */
    private fun setText(inputContent: String) {
        var i = 0
        val len = mItemTextViews.size
        while (i < len) {
            val pwdTextView = mPwdTextViews[i]
            val animationView = mCursoViews[i]
            if ((pwdTextView?.getText().toString()).trim { it <= ' ' } == "") {
                if (isEtPwdMode) {
                    pwdTextView?.drawPwd(mEtPwdRadius)
                }
                pwdTextView?.setText(inputContent)
                if (null != inputCompleteListener) {
                    inputCompleteListener!!.inputComplete()
                }
                pwdTextView?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                animationView?.visibility = View.GONE
                setCursoViewVisible(animationView)
                // The last cell has no successor, so after it fills no cell keeps the focus
                // background.
                if (i < mEtNumber - 1) {
                    val newPwdTextView = mPwdTextViews[i + 1]
                    newPwdTextView?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                    val newAnimationView = mCursoViews[i + 1]
                    newAnimationView?.visibility = if (isCursorVisible) View.VISIBLE else View.GONE
                    setCursoViewVisible(mCursoViews[i + 1])
                }
                return
            }
            i++
        }
    }

    /**
     * Starts the shared animation on a visible cursor and clears it on a hidden one, so hidden
     * cursors stop blinking.
     */
    private fun setCursoViewVisible(mCursoView: ThingImageView?) {
        mCursoView?.let {
            if (it.visibility == View.VISIBLE) {
                it.startAnimation(mCursoViewAnimation)
            } else {
                it.clearAnimation()
            }
        }
    }

    /**
     * Scans backward for the last non-blank cell. With cells "1","2","3","","","", cell 2 is
     * cleared and refocused and cell 3 goes back to normal. When all cells are empty nothing
     * changes and deleteContent is not called.
     */
    private fun onKeyDelete() {
        var i = mItemTextViews.size - 1
        while (i >= 0) {
            val pwdTextView = mPwdTextViews[i]
            val animationView = mCursoViews[i]
            if ((pwdTextView?.getText().toString()).trim { it <= ' ' } != "") {
                if (isEtPwdMode) {
                    pwdTextView?.clearPwd()
                }
                pwdTextView?.text = ""
                if (null != inputCompleteListener) {
                    inputCompleteListener!!.deleteContent()
                }
                pwdTextView?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                animationView?.visibility = if (isCursorVisible) View.VISIBLE else View.GONE
                setCursoViewVisible(animationView)
                if (i < mEtNumber - 1) {
                    val newPwdTextView = mPwdTextViews[i + 1]
                    newPwdTextView?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                    val newAnimationView = mCursoViews[i + 1]
                    newAnimationView?.visibility = View.GONE
                    setCursoViewVisible(mCursoViews[i + 1])
                }
                return
            }
            i--
        }
    }

    /**
     * Joins the trimmed text of each cell; empty cells add nothing, so the length equals the
     * number of filled cells.
     */
    override fun getInputContent(): String {
        val sb = StringBuffer()
        for (tv in mPwdTextViews) {
            sb.append((tv?.getText().toString()).trim { it <= ' ' })
        }
        return sb.toString()
    }

    /**
     * Returns every cell to the just-built state, with focus and cursor on cell 0. It neither
     * touches the hidden EditText nor calls the listener.
     */
    override fun clearInputContent() {
        run {
            var i = 0
            val len = mItemTextViews.size
            while (i < len) {
                if (i == 0) {
                    val pwdTextView = mPwdTextViews[i]
                    pwdTextView?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                    val animationView = mCursoViews[i]
                    animationView?.visibility = if (isCursorVisible) View.VISIBLE else View.GONE
                } else {
                    val pwdTextView = mPwdTextViews[i]
                    pwdTextView?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                    val animationView = mCursoViews[i]
                    animationView?.visibility = View.GONE
                }
                setCursoViewVisible(mCursoViews[i])
                if (isEtPwdMode) {
                    mPwdTextViews[i]?.clearPwd()
                }
                mPwdTextViews[i]?.text = ""
                i++
            }
        }
    }

    /**
     * The watcher is removed first because initUI adds it again; otherwise each character would be
     * handled twice. The old cells are removed before new arrays of the new size are built.
     */
    override fun setEtNumber(etNumber: Int) {
        mEtNumber = etNumber
        et.removeTextChangedListener(myTextWatcher)
        containerEt.removeAllViews()
        initUI()
    }

    override fun getEtNumber(): Int {
        return mEtNumber
    }

    /**
     * Only the flag changes, so existing cells keep their text colour until setEtNumber rebuilds
     * them.
     */
    override fun setPwdMode(isPwdMode: Boolean) {
        isEtPwdMode = isPwdMode
    }

    override fun getEditText(): EditText {
        return et
    }

    override fun setInputCompleteListener(inputCompleteListener: InputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener
    }

    private inner class MyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * Text longer than one character, such as a paste of "123", is split and placed in order:
         * "1", then "2", then "3". Each et.setText("") fires this callback again with empty text,
         * and the isEmpty check ignores that call.
         */
        override fun afterTextChanged(etStr: Editable) {
            var str = etStr.toString()
            if (!TextUtils.isEmpty(str)) {
                if (str.length > 1) {
                    val cs = str.toCharArray()
                    for (c in cs) {
                        str = c.toString()
                        setText(str)
                        et.setText("")
                    }
                } else {
                    setText(str)
                    et.setText("")
                }
            }
        }

    }
}
