/*
 * Builds a search bar from a custom layout: it finds a container, a search icon and a clear-able
 * edit text, then styles them from attributes for background, height and icon, with resource
 * fallbacks. Clicks on the icon pass the current input to a single stored SearchClickCallBack.
 * Text edits go through one internal watcher to a single stored TextWatcher. onInit needs the
 * views from onCustomLayoutInflated to be assigned first; otherwise every null-safe call on them
 * does nothing, and the styling and listeners are lost.
 */
package com.calverex.smart.widget.common.searchview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

class ThingCommonSearchViewSupernatant @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseThingCommonSearchWidget(context, attrs, defStyleAttr),
    IThingCommonSearchViewSupernatant {

    /**
     * Views from the custom layout; they are null until onCustomLayoutInflated runs, and every use
     * of them is null-safe.
     */
    private var llSearch: LinearLayout? = null
    private var imgSearch: ThingImageView? = null
    private var cet: ThingCommonClearEditText? = null

    /**
     * Resolved styling; svHeight stays 0 only until onInit reads it, with the thing_dp_48
     * dimension as its default.
     */
    private var svBg: Drawable? = null
    private var svHeight = 0
    private var mSearchDrawable: Drawable? = null

    /**
     * Only one of each is kept, and setting a new one replaces the previous one.
     */
    private var mSearchListener: SearchClickCallBack? = null
    private var mEditTextWatcher: TextWatcher? = null

    override fun getSearchEditText(): ThingCommonClearEditText? {
        return cet
    }

    override fun getCustomLayoutId(): Int {
        return R.layout.thing_common_searchview_supernatant
    }

    override fun onCustomLayoutInflated() {
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.thing_img_search)
        cet = findViewById<ThingCommonClearEditText>(R.id.thing_common_cet_supernatant)
    }

    override fun onInit(attrs: AttributeSet?) {
        context?.let {
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.ThingCommonSearchView)
            // 搜索区域背景
            svBg = ThingThemeViewHelper.getDrawable(
                typedArray,
                R.styleable.ThingCommonSearchView_thing_common_sv_background
            )
            //搜索区域高度
            svHeight = ThingThemeViewHelper.getDimensionPixelSize(
                typedArray,
                R.styleable.ThingCommonSearchView_thing_common_sv_height,
                it.resources.getDimensionPixelSize(R.dimen.thing_dp_48)
            )
            //搜索图标
            mSearchDrawable = ThingThemeViewHelper.getDrawable(
                typedArray,
                R.styleable.ThingCommonSearchView_thing_common_sv_searchIcon
            )
            // Recycled right after the last attribute read; the fallbacks below use resources, not
            // the typed array.
            typedArray.recycle()
            //初始背景默认颜色
            if (svBg == null) {
                svBg = it.resources.getDrawable(R.drawable.thing_common_searchview_bg_b2)
            }
            //初始默认搜索图标
            if (mSearchDrawable == null) {
                mSearchDrawable = it.resources.getDrawable(R.drawable.thing_common_ic_search)
            }
        }
        initUI()
        initListener()
    }

    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
    }

    private fun initListener() {
        //搜索点击事件
        imgSearch?.setOnClickListener {
            // The listener is read at click time, so one registered after init still receives the
            // current input.
            mSearchListener?.onClickCallBack(getInputText())
        }
        // The relay is attached once and reads mEditTextWatcher on each event, so later calls to
        // addEditTextChangedListener take effect without registering again.
        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
            }
        })
    }

    override fun getInputText(): String {
        // Yields an empty string when cet or its content is null.
        return cet?.editTextContent ?: ""
    }

    /**
     * A null drawable is ignored and the previous background is kept.
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        bg?.let {
            svBg = it
            llSearch?.background = svBg
        }
    }

    /**
     * Writes the height into the existing layout params; if the container has none yet, nothing
     * changes.
     */
    override fun setSearchHeight(svHeight: Int) {
        llSearch?.layoutParams?.height = svHeight
    }

    override fun setSearchClickListener(searchListener: SearchClickCallBack) {
        mSearchListener = searchListener
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun getCommonClearEditText(): ThingCommonClearEditText? {
        return cet
    }

    /**
     * A null icon is ignored and the current image is left as it is.
     */
    override fun setSearchIcon(searchIcon: Drawable?) {
        searchIcon?.let {
            imgSearch?.setImageDrawable(it)
        }
    }
}
