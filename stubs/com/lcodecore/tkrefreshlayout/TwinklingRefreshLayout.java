// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * Wraps one content view. Pulling the content down past the header height (when it is at its
 * top) calls onRefresh; pulling it up past the bottom height (when it is at its end) calls
 * onLoadMore. The header or footer stays shown until finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View content;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final int touchSlop;
    private float downY;
    private int dragging; // 1 down, -1 up, 0 none
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = DensityUtil.dp2px(context, 60);
        maxHeadHeight = DensityUtil.dp2px(context, 120);
        bottomHeight = DensityUtil.dp2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        if (headerView == null) {
            setHeaderView(new SinaRefreshView(getContext()));
        }
        if (bottomView == null) {
            setBottomView(new LoadingView(getContext()));
        }
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((headerView == null || child != headerView.getView())
                        && (bottomView == null || child != bottomView.getView())) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight);
        params.gravity = android.view.Gravity.TOP;
        addView(header.getView(), params);
        header.getView().setTranslationY(-headHeight);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) {
            return;
        }
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight);
        params.gravity = android.view.Gravity.BOTTOM;
        addView(bottom.getView(), params);
        bottom.getView().setTranslationY(bottomHeight);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
    }

    /** Shows the header and calls onRefresh, as a pull past the header height does. */
    public void startRefresh() {
        if (refreshing || loadingMore || !enableRefresh) {
            return;
        }
        refreshing = true;
        applyOffset(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Shows the footer and calls onLoadMore, as a pull up past the bottom height does. */
    public void startLoadMore() {
        if (refreshing || loadingMore || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        applyOffset(-bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(bottomHeight * 2, bottomHeight);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
        }
        applyOffset(0f);
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
        }
        applyOffset(0f);
        if (listener != null) {
            listener.onFinishLoadMore();
        }
    }

    /**
     * Translations are set at once here, with no animation between positions, unlike
     * TwinklingRefreshLayout, which animates the content, header and footer as they slide in and
     * back.
     */
    private void applyOffset(float value) {
        offset = value;
        View c = content();
        if (c != null) {
            c.setTranslationY(value);
        }
        if (headerView != null) {
            headerView.getView().setTranslationY(Math.max(0f, value) - headHeight);
        }
        if (bottomView != null) {
            bottomView.getView().setTranslationY(bottomHeight + Math.min(0f, value));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View c = content();
                if (dy > touchSlop && enableRefresh && (c == null || !c.canScrollVertically(-1))) {
                    dragging = 1;
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && (c == null || !c.canScrollVertically(1))) {
                    dragging = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || loadingMore) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - downY) / 2f;
                if (dragging == 0) {
                    dragging = dy > 0 ? 1 : dy < 0 ? -1 : 0;
                }
                if (dragging == 1 && enableRefresh) {
                    float pulled = Math.max(0f, Math.min(dy, maxHeadHeight));
                    applyOffset(pulled);
                    if (headerView != null) {
                        headerView.onPullingDown(pulled / headHeight, maxHeadHeight, headHeight);
                    }
                } else if (dragging == -1 && enableLoadmore) {
                    float pulled = Math.max(0f, Math.min(-dy, bottomHeight * 2));
                    applyOffset(-pulled);
                    if (bottomView != null) {
                        bottomView.onPullingUp(pulled / bottomHeight, bottomHeight * 2, bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                dragging = 0;
                boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction == 1 && release && offset >= headHeight) {
                    startRefresh();
                } else if (direction == -1 && release && -offset >= bottomHeight) {
                    startLoadMore();
                } else {
                    if (headerView != null) {
                        headerView.reset();
                    }
                    if (bottomView != null) {
                        bottomView.reset();
                    }
                    applyOffset(0f);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
