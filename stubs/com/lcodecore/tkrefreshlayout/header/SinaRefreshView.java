// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * A header with an arrow and a text: "pull down" while pulled less than the refresh height,
 * "release" beyond it (arrow turned up), and a spinner with "refreshing" while refreshing.
 */
public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView text;
    /**
     * These defaults are English text in this stub, unlike the library's SinaRefreshView, whose
     * default pull, release and refreshing texts are Chinese.
     */
    private String pullDownStr = "Pull down to refresh";
    private String releaseRefreshStr = "Release to refresh";
    private String refreshingStr = "Refreshing";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = DensityUtil.dp2px(context, 20);
        arrow = new ImageView(context);
        addView(arrow, new LayoutParams(size, size));
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setText(pullDownStr);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(context, 8);
        addView(text, params);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
        text.setText(pullDownStr);
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        text.setText(fraction < 1f ? pullDownStr : releaseRefreshStr);
        arrow.setRotation(fraction < 1f ? 0f : 180f);
        arrow.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            text.setText(pullDownStr);
            arrow.setRotation(0f);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        text.setText(refreshingStr);
        arrow.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        reset();
    }

    @Override
    public void reset() {
        arrow.setRotation(0f);
        arrow.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        text.setText(pullDownStr);
    }
}
