/*
 * A pull-to-refresh header that keeps a Lottie animation and a status text in step with the
 * refresh callbacks. While the user drags, onMove narrows the animation's progress window in
 * proportion to the pull distance until that distance reaches mHeaderHeight. onPrepare, onRelease
 * and onComplete then switch to the pull, looping refresh and one-shot done animations in turn.
 * mStatus makes the done animation play once per prepared refresh. Once a composition loads,
 * strokes on layers matching a theme name are recolored.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

import java.util.List;

public class CustomRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    public static final String TAG = "UISPECS_CUSTOM_REFRESH";

    private LottieAnimationView ivRefresh;

    private TextView tvRefresh;

    /**
     * Pull distance in pixels at which the header counts as fully pulled; onMove divides by it, so
     * the dimension must be positive.
     */
    private int mHeaderHeight;

    /**
     * Set to START by onPrepare at the start of each pull and to COMPLETE by onComplete; onReset
     * leaves it unchanged.
     */
    private int mStatus = STATUS_INIT;

    private static final String ANI_PULL = "homepage_ani_refresh_pull.json"; // 下拉刷新动画

    private static final String ANI_REFRESH = "homepage_ani_refresh_refresh.json"; // 刷新中动画

    private static final String ANI_DONE = "homepage_ani_refresh_done.json"; // 刷新完成动画

    private static final int STATUS_INIT = 0;

    private static final int STATUS_START = 1;

    private static final int STATUS_CONMPLETE = 2;


    public CustomRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so both views stay null until this runs and no
        // callback may use them earlier.
        ivRefresh = findViewById(R.id.iv_load);
        tvRefresh = findViewById(R.id.tvRefresh);

        // 播放下拉动画
        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);

        int color = ContextCompat.getColor(getContext(), R.color.thing_theme_color_b1_n1);
        // 主题描边变色
        ivRefresh.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The "**" wildcard resolves every key path in the composition. Only paths with
                // the theme layer name at depth 2 get a stroke color callback, which returns the
                // theme color on every frame.
                KeyPath keyPath = new KeyPath("**");
                List<KeyPath> keyPaths = ivRefresh.resolveKeyPath(keyPath);
                for (KeyPath item : keyPaths) {
                    if (item.matches("Thing Theme Stroke 1", 2)) {
                        ivRefresh.addValueCallback(
                                item,
                                LottieProperty.STROKE_COLOR,
                                new SimpleLottieValueCallback<Integer>() {
                                    @Override
                                    public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                                        return color;
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

    private void startAni(String path, boolean repeat) {
        // 取消当前动画
        ivRefresh.cancelAnimation();

        // 播放新动画
        ivRefresh.setAnimation(path);

        // 是否循环
        ivRefresh.loop(repeat);

        ivRefresh.playAnimation();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Movement reported while the header is completing is ignored, so the done animation and
        // its text are not overwritten.
        if (!isComplete) {
            // 接触下拉
            if (y >= mHeaderHeight) {
                // 进入刷新状态
                tvRefresh.setText(R.string.thing_home_tip_refresh_start);
                // Past the threshold, the full 0 to 1 window is restored.
                ivRefresh.setMinAndMaxProgress(0, 1.0f);
            } else if (y < mHeaderHeight) {
                // 进入绘制状态
                tvRefresh.setText(R.string.thing_home_tip_refreshing);
                // Example: with a header of 100 px and y = 40, the window is 0.39 to 0.40, so the
                // animation shows the frame near 40% of the pull clip.
                ivRefresh.setMinAndMaxProgress((y - 1.0f) / mHeaderHeight, y * 1.f / mHeaderHeight);
                ivRefresh.resumeAnimation();
            }
        }
    }

    @Override
    public void onPrepare() {
        L.d(TAG, "onPrepare()");
        startAni(ANI_PULL, false);
        mStatus = STATUS_START;
    }

    @Override
    public void onRelease() {
        L.d(TAG, "onRelease()");
        startAni(ANI_REFRESH, true);
    }

    @Override
    public void onRefresh() {
        L.d(TAG, "onRefresh()");
        tvRefresh.setText(R.string.thing_home_tip_refreshing);
    }

    @Override
    public void onComplete() {
        L.d(TAG, "onComplete() " + mStatus);
        // Only a refresh that went through onPrepare plays the done animation, and only once,
        // because the status then moves to COMPLETE.
        if (mStatus == STATUS_START) {
            tvRefresh.setText(R.string.thing_home_tip_refresh_over);
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }
    }

    @Override
    public void onReset() {
    }
}
