/*
 * Runs click handling as a linked chain of nodes, each subclass implementing onDeal to return a
 * result code. DEAL_WAITING_NEXT passes the same param on to the node set by setNextDeal, and so
 * on down the chain. FLOW_OVER, OVER_OPEN_PANEL and OPEN_ERROR count as finished and hide the
 * shared global loading, while DEAL_WAITING_FOR leaves it showing. cancel walks the chain from
 * this node downward.
 */
package com.calverex.smart.panelcaller.check;

import android.content.Context;

import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;

/**
 * 点击事件处理父类 任务流
 */
public abstract class BaseClickDeal<T> {
    private boolean customDeal = false;

    private BaseClickDeal nextIClickDeal;

    public BaseClickDeal getNextDeal() {
        return nextIClickDeal;
    }

    /**
     * Returns the new next node rather than this, so a.setNextDeal(b).setNextDeal(c) builds the
     * chain a to b to c.
     */
    public BaseClickDeal setNextDeal(BaseClickDeal nextDeal) {
        nextIClickDeal = nextDeal;
        return nextIClickDeal;
    }

    public boolean isCustomDeal() {
        return customDeal;
    }

    public void setCustomDeal(boolean customDeal) {
        this.customDeal = customDeal;
    }

    /**
     * 执行
     * 子类实现{@link #onDeal(Object)}即可
     *
     * @param param 参数
     * @return {@link #DEAL_WAITING_FOR} {@link #DEAL_OVER_OPEN_PANEL} {@link #DEAL_WAITING_NEXT}
     */
    public int deal(T param) {
        int res = onDeal(param);
        // The node's own result is replaced by the rest of the chain's result; with a returning 2
        // and b returning 1, a's caller gets 1.
        if (res == DEAL_WAITING_NEXT) {
            res = dealNext(param);
        }
        // The check runs again at each level as the recursion returns, so a finished result hides
        // the loading once per node on the path.
        if (isDealOver(res)) {
            hideCommonLoading();
        }
        return res;
    }

    /**
     * 处理 任务流下一层子任务
     */
    protected int dealNext(T param) {
        BaseClickDeal nextDealObj = getNextDeal();

        if (nextDealObj != null) {
            return nextDealObj.deal(param);
        } else {
            // Reaching the end of the chain yields DEAL_FLOW_OVER (3), which counts as finished
            // and so hides the loading.
            return DEAL_FLOW_OVER;
        }
    }

    public void showCommonLoading(Context activityContextWeakRef) {
        Context context = activityContextWeakRef;
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        PanelCallerGlobalLoading.show(context);
    }

    public void hideCommonLoading() {
        PanelCallerGlobalLoading.hide();
    }

    //处理结果
    public static final int DEAL_WAITING_FOR = 0;
    public static final int DEAL_OVER_OPEN_PANEL = 1;
    public static final int DEAL_WAITING_NEXT = 2;
    public static final int DEAL_FLOW_OVER = 3;
    public static final int DEAL_OPEN_ERROR = 4;

    private boolean isDealOver(int res) {
        return res == DEAL_FLOW_OVER || res == DEAL_OVER_OPEN_PANEL || res == DEAL_OPEN_ERROR;
        //DEAL_WAITING_FOR 不做任何处理
    }

    /**
     * 每个节点需要处理的方法
     *
     * @param param 参数
     * @return {@link #DEAL_WAITING_FOR} {@link #DEAL_OVER_OPEN_PANEL} {@link #DEAL_WAITING_NEXT}
     */
    public abstract int onDeal(T param);

    public abstract void onCancel();

    /**
     * 任务流取消，循环取消下层 子任务
     */
    public void cancel() {
        // onCancel runs before the next node's cancel, so nodes are cancelled from the top of the
        // chain down, each also hiding the loading.
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
        hideCommonLoading();
    }

    protected void onWaitingForNextInterrupted() {
        hideCommonLoading();
    }

}
