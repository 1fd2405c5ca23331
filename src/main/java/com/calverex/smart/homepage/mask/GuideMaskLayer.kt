/*
 * Shows a queue of guide overlays one at a time without changing the host layout. Builder collects
 * unique PriorityGuideView entries, attaches the shared dismiss listener to each and sorts them
 * into list by ascending priority order; join can append more later. start resets index and calls
 * next, which skips guides Helper reports as already shown and shows the first remaining one. A
 * positive click on that guide advances index and repeats, until the list runs out or stop sets
 * stopped.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.android.common.utils.L

/**
 * 该类作用没有实际的修改应用层的父布局，仅仅通过{@link #list 引导集合}包含的所有引导页，
 * 按顺序去渲染每一个子引导页，并在某个引导页被消失后出现下一个引导页。
 */
class GuideMaskLayer : GuideMaskController {

    /**
     * Position in list of the guide currently shown or being checked; start resets it to 0.
     */
    private var index = 0

    /**
     * Guides in display order: build sets it sorted, while join appends without resorting.
     */
    private var list : MutableList<PriorityGuideView> = mutableListOf()

    /**
     * Set once the sequence runs out or stop is called; next and the dismiss listener return early
     * while it is true.
     */
    var stopped : Boolean = false

    private val count: Int
        get() = list.count()

    /**
     * 展现蒙层
     */
    override fun start() {
        index = 0
        // An empty list ends the sequence at once with nothing shown.
        if (count == 0) {
            stopped = true
            return
        }
        stopped = false
        next()
    }

    /**
     * 隐藏蒙层
     */
    override fun stop() {
        val targetList = list
        L.v(TAG, "Stop, current index: $index, count: $count, list: $targetList, GuideMaskLayer: $this")
        // Set before hiding, so a later click callback or next() call does nothing.
        stopped = true
        // Only the guide at index is hidden; with an empty list or index past the end there is
        // nothing to hide.
        if (targetList.isEmpty() || index >= count) {
            return
        }
        targetList[index].maskView.hide()
    }

    /**
     * 添加蒙层
     */
    override fun join(priority: Priority, maskView: GuideView): GuideMaskLayer {
        L.v(TAG, "Method:{join} is invoke.")
        val priorityGuideView = PriorityGuideView(priority, maskView)
        // Duplicates are found through PriorityGuideView.equals, so the same target view under the
        // same priority is rejected.
        if (list.contains(priorityGuideView)){
            L.w(TAG, "$priorityGuideView is already in list: $list, " +
                    "which anchor id is ${priorityGuideView.maskView.targetView.id}")
            return this
        }
        // The shared listener is registered so clicks on this guide advance the sequence; the
        // entry goes to the end whatever its priority.
        priorityGuideView.maskView.addOnPositiveClickCallback(onMaskDismissListener)
        list.add(priorityGuideView)
        L.d(TAG, "Transfer $priorityGuideView into showing mask layer{ $this }'s list.")
        return this
    }

    /**
     * 是否还有下一页
     */
    private fun hasNextPage() = index + 1 < count && list.isNotEmpty()

    private fun next() {
        if (stopped) return
        val targetList = list
        L.v(TAG, "Next, current index: $index, count: $count, list: $targetList, GuideMaskLayer: $this")
        if (targetList.isEmpty() || index >= count) {
            stopped = true
            L.w(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
            return
        }
        val next = targetList[index].maskView
        val targetView = next.targetView
        val context = next.context
        // A guide already recorded as shown is skipped by moving index forward and recursing; if
        // it was the last entry, the sequence stops without showing anything.
        if (Helper.hasShown(context, targetView)) {
            L.d(TAG, "${targetView.tag}'s guideView already shown, " +
                    "automatically switch to show the next mask page.")
            if (hasNextPage()) {
                index++
                next()
                return
            }
            stopped = true
            L.w(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
            return
        }
        next.show(this)
    }

    /**
     * 某个引导页被隐藏的回调
     */
    private val onMaskDismissListener = object : GuideView.OnPositiveClickCallback {
        // Shared by every guide in list, so a click on whichever guide is current moves to the
        // following one.
        override fun onGuideViewClicked(clickedView: View) {
            L.d(TAG, "onMaskDismissListener#onGuideViewClicked")
            if (stopped) return
            // Advances only when another entry follows: with three guides, a click at index 1
            // moves to index 2, while a click at index 2 does nothing and leaves stopped false.
            if (hasNextPage()) {
                index++
                next()
            }
        }
    }

    /**
     * 引导页及优先级组合类型
     */
    internal data class PriorityGuideView(val priority: Priority, val maskView: GuideView): Comparable<PriorityGuideView> {

        override fun hashCode(): Int {
            L.d(TAG, "PriorityGuideView hashCode invoke.")
            return priority.hashCode() + maskView.targetView.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            L.d(TAG, "PriorityGuideView equals invoke.")
            // Equality compares only hash codes, which come from priority and target view, so two
            // entries match even when their guide view objects differ.
            return other != null && this.hashCode() == other.hashCode()
        }

        override fun compareTo(other: PriorityGuideView): Int {
            L.d(TAG, "PriorityGuideView compareTo invoke.")
            // Sorts ascending by Priority.order(), so ENERGY (0) comes before IOT_PREVIEW (4).
            return priority.order().compareTo(other.priority.order())
        }
    }

    /**
     * 该类的构造器，通过 {@link #addGuideView 方法} 添加引导页数据，通过 {@link #build() 方法}创建实例，内部会转换为所需要的具体 {@link GuideMaskLayer 具体类}
     */
    class Builder {

        /**
         * 使用set 处理同一个蒙层被重复添加的问题
         */
        private val priorityGuideViewSet = HashSet<PriorityGuideView>()

        fun addGuideView(priority: Priority, maskView: GuideView): Builder {
            val priorityGuideView = PriorityGuideView(priority, maskView)
            // The HashSet relies on the hash and equality of PriorityGuideView, so a repeat of the
            // same priority and target is logged and dropped.
            if (!priorityGuideViewSet.contains(priorityGuideView)) {
                priorityGuideViewSet.add(priorityGuideView)
            } else {
                L.w(TAG, "$priorityGuideView is already in set.")
            }
            return this
        }

        fun build(): GuideMaskLayer {
            val layer = GuideMaskLayer()
            priorityGuideViewSet.forEach { view ->
                view.maskView.addOnPositiveClickCallback(layer.onMaskDismissListener)
            }
            // For example, IPC, ENERGY and SECURITY become ENERGY, SECURITY, IPC; entries with
            // equal order keep the HashSet's iteration order, which is not defined.
            layer.list = priorityGuideViewSet.sorted().toMutableList()
            return layer
        }
    }

    companion object {

        private const val TAG = "GuideMaskLayer"

        /**
         *
         * 注意：
         * 该方法必须在当前页面已经是蒙层可见的时候调用，否则返回null
         *
         * 返回当前正在展示的{@link GuideMaskLayer}
         * @param ctx 当前最上层的Activity
         * @return 若当前最上层[Activity]显示的蒙层是[GuideMaskLayer]，则返回该蒙层[GuideMaskLayer]；否则返回null
         */
        fun isShowingGuideMaskLayer(ctx: Context): GuideMaskLayer? {
            var result : GuideMaskLayer? = null
            // ctx must be an Activity; any other Context fails this cast with ClassCastException.
            val decorView = (ctx as Activity).window.decorView
            (decorView as? FrameLayout)?.run {
                // Scans the decor view's direct children; the last GuideView tagged with a layer
                // wins, and null is returned when none match or the decor view is not a
                // FrameLayout.
                for (index in 0 until this.childCount) {
                    val view = this.getChildAt(index)
                    if (view is GuideView && view.tag is GuideMaskLayer) {
                        val layer = view.tag as GuideMaskLayer
                        result = layer
                        L.i(TAG, "Find showing guide mask layer: " +
                                "$result in index: $index .")
                    }
                }
            }
            return result
        }
    }
}
