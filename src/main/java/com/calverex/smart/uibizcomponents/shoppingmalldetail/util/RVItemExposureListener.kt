/*
 * Scroll listener that registers itself and a global-layout listener when it is constructed. Both
 * call checkExposure, which reads the visible range of a LinearLayoutManager and reports each
 * position not yet in the exposed set.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener

/**
 * Reports each item of a mall list once, the first time it is seen on screen after a scroll or a
 * layout; [clear] forgets what was reported (the list was refilled).
 */
class RVItemExposureListener(
    private val recyclerView: RecyclerView,
    private val exposeListener: OnShoppingMallItemExposeListener?,
    private val dataList: List<MallDetailDataBean>
) : RecyclerView.OnScrollListener() {

    /**
     * Positions already reported; add returns false for a repeat, which keeps each position to one
     * report.
     */
    private val exposed = HashSet<Int>()

    init {
        recyclerView.addOnScrollListener(this)
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener { checkExposure() }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        checkExposure()
    }

    fun clear() {
        exposed.clear()
    }

    private fun checkExposure() {
        // Other layout managers end the check silently.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return
        }
        // For example, visible positions 3..6 over 5 items report 3 and 4 and skip 5 and 6. A
        // position is marked as exposed even when exposeListener is null.
        for (position in first..last) {
            if (position < dataList.size && exposed.add(position)) {
                exposeListener?.onItemExpose(position, dataList[position])
            }
        }
    }
}
