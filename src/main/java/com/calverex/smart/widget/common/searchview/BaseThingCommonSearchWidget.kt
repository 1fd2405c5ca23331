/*
 * Builds a search widget as a LinearLayout whose content comes from a layout that each subclass
 * supplies. Construction runs a fixed order: inflate getCustomLayoutId() into this view, call
 * onCustomLayoutInflated() so the subclass can find its views, call onInit(attrs), then apply the
 * hint and max-count attributes to the edit text from getSearchEditText(). Last, it wires the
 * keyboard's search action to the OnSearchListener. Every hook runs from this class's constructor,
 * so it runs before the subclass's own constructor body and property initializers.
 */
package com.calverex.smart.widget.common.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.content.res.getStringOrThrow
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText
import com.calverex.smart.widget.common.searchview.api.IThingCommonSearchWidget
import com.calverex.smart.widget.common.searchview.api.OnSearchListener

abstract class BaseThingCommonSearchWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThingCommonSearchWidget {

    /**
     * Read only when the search action fires, so it can be set or replaced after construction;
     * null means nothing is notified.
     */
    private var searchListener: OnSearchListener? = null

    init {
        init(attrs)
    }

    protected abstract fun getCustomLayoutId(): Int

    protected abstract fun getSearchEditText(): ThingCommonClearEditText?

    /**
     * 在自定义 Layout 被 inflate 完成后调用，用于初始化子类中的 View 引用
     */
    protected abstract fun onCustomLayoutInflated()

    /**
     * 额外初始化的逻辑，可在子类中重写此方法，保证在所有 View 被找到后执行一些初始化逻辑
     */
    protected abstract fun onInit(attrs: AttributeSet?)

    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(getCustomLayoutId(), this, true)
        // Must come after the inflate and before the attribute block, because getSearchEditText()
        // only returns a view once the subclass has found it here.
        onCustomLayoutInflated()
        onInit(attrs)
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonSearchView)
            // getStringOrThrow throws when the hint attribute is absent; runCatching turns that
            // into a failure, and getOrDefault then sets an empty hint instead.
            runCatching {
                ta.getStringOrThrow(R.styleable.ThingCommonSearchView_thing_common_sv_inputHint)
            }.also {
                setSearchInputHint(it.getOrDefault(""))
            }
            setSearchInputMaxCount(ta.getInt(R.styleable.ThingCommonSearchView_thing_common_sv_inputMaxCount, 0))
            ta.recycle()
        }
        getSearchEditText()?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        getSearchEditText()?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchListener?.onSearch(getInputText())
                true
            } else {
                false
            }
        }
    }

    override fun setSearchInputHint(hint: String?) {
        getSearchEditText()?.setEditHint(hint)
    }

    override fun setSearchInputMaxCount(count: Int) {
        getSearchEditText()?.setMaxInputCount(count)
    }

    override fun setOnSearchListener(listener: OnSearchListener?) {
        searchListener = listener
    }
}
