/*
 * Puts share options into a RecyclerView: either one the caller supplies, or a horizontal list
 * shown in a bottom dialog built by FamilyDialogUtils. The shorter overloads fill in defaults and
 * forward. Without data they use ShareToolHelper.getShareTypeItems(false), and without a delegate
 * they wrap the listener in a ShareWayDelegate. Each call makes a fresh RecyclerViewManager and
 * hands it a copy of the data, so later edits to the caller's list do not reach the view.
 */
package com.calverex.smart.sharemanager.ui

import android.app.Dialog
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.ui.adapter.ShareWayDelegate
import com.calverex.smart.sharemanager.ui.widget.DividerListItemDecoration
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * 分享UI管理类
 */
@Suppress("MemberVisibilityCanBePrivate")
public object ShareUIManager {

    /**
     * 设置分享方式列表数据，带有默认的点击回调联动的处理
     * @param mShareWayRv RecyclerView    分享方式列表视图
     * @param listener ShareItemClickListener  分享回调监听器
     */
    public fun setRecyclerViewData(mShareWayRv: RecyclerView, listener: ShareItemClickListener) {
        // Passing false keeps the app-account option in the list.
        setRecyclerViewData(
            mShareWayRv,
            ShareToolHelper.getShareTypeItems(false),
            listener
        )
    }

    /**
     * 设置分享方式列表数据，带有默认的点击回调联动的处理
     * @param mShareWayRv RecyclerView    分享方式列表视图
     * @param data MutableList<ShareItemBean>   展示分享方式的数据源
     * @param listener ShareItemClickListener  分享回调监听器
     */
    public fun setRecyclerViewData(
        mShareWayRv: RecyclerView,
        data: MutableList<ShareItemBean>,
        listener: ShareItemClickListener
    ) {
        val context = mShareWayRv.context
        // The listener is wrapped in one ShareWayDelegate built with the view's own context.
        setRecyclerViewData(mShareWayRv, data, listOf(ShareWayDelegate(context, listener)))
    }

    /**
     * 设置分享方式列表数据
     * @param mShareWayRv RecyclerView    分享方式列表视图
     * @param data MutableList<ShareItemBean>   分享方式展示数据源
     * @param generateDelegate List<ShareWayDelegate>   生成分享方式的渲染样式处理器
     */
    public fun setRecyclerViewData(
        mShareWayRv: RecyclerView,
        data: MutableList<ShareItemBean>,
        generateDelegate: List<ShareWayDelegate>
    ) {
        val manager = RecyclerViewManager()
        // The view's current layout manager is passed through unchanged, so the layout is whatever
        // the caller set on the view beforehand.
        manager.init(mShareWayRv, generateDelegate, mShareWayRv.layoutManager)
        manager.updateDataNotify(data.toMutableList<IUIItemBean>())
    }

    /**
     * 获取分享方式选择对话框
     * @param context Context
     * @param listener ShareItemClickListener
     * @return Dialog?
     */
    public fun getShareWayChooseDialog(
        context: Context,
        listener: ShareItemClickListener
    ): Dialog? {
        return getShareWayChooseDialog(
            context,
            ShareToolHelper.getShareTypeItems(false),
            listener
        )
    }

    /**
     *
     * @param context Context
     * @param data MutableList<ShareItemBean>
     * @param listener ShareItemClickListener
     * @return Dialog?
     */
    public fun getShareWayChooseDialog(
        context: Context,
        data: MutableList<ShareItemBean>,
        listener: ShareItemClickListener
    ): Dialog? {
        // dialog is a captured var: the click and close callbacks read it when they fire, so they
        // see the value assigned below. They clear it after dismissing, so a later dismiss through
        // the safe call does nothing.
        var dialog: Dialog? = null
        val view = RecyclerView(context)
        view.addItemDecoration(DividerListItemDecoration(context, 10))
        val manager = RecyclerViewManager()
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        manager.init(
            view,
            listOf(ShareWayDelegate(context) { type ->
                dialog?.dismiss();
                // Dismissal happens before the type is forwarded, so the listener runs with the
                // dialog already closing.
                dialog = null
                listener.onShareItemClick(type)
            }), layoutManager
        )
        manager.updateDataNotify(data.toMutableList<IUIItemBean>())
        // Built with the invite title and cancel strings and with the list view as its content.
        dialog = FamilyDialogUtils.showBottomCustomDialog(
            context,
            context.resources.getString(R.string.family_share_invite_title),
            context.resources.getString(R.string.cancel),
            true,
            false,
            view
        ) {
            // This callback only dismisses and clears the reference; the listener is not told.
            dialog?.dismiss();
            dialog = null
        }
        return dialog
    }

    /**
     *
     * @param context Context
     * @param data MutableList<ShareItemBean>
     * @param generateDelegate ShareWayDelegate
     * @return Dialog?
     */
    public fun getShareWayChooseDialog(
        context: Context,
        data: MutableList<ShareItemBean>,
        generateDelegate: ShareWayDelegate
    ): Dialog? {
        // Same as above, but item clicks go only to the caller's delegate, so nothing here
        // dismisses the dialog on a click; only the dialog callback does.
        var dialog: Dialog? = null
        val view = RecyclerView(context)
        view.addItemDecoration(DividerListItemDecoration(context, 10))
        val manager = RecyclerViewManager()
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        manager.init(view, listOf(generateDelegate), layoutManager)
        manager.updateDataNotify(data.toMutableList<IUIItemBean>())
        dialog = FamilyDialogUtils.showBottomCustomDialog(
            context,
            context.resources.getString(R.string.family_share_invite_title),
            context.resources.getString(R.string.cancel),
            true,
            false,
            view
        ) {
            dialog?.dismiss();
            dialog = null
        }
        return dialog
    }

}
