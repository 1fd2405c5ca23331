/*
 * Shows one dot per page inside a given LinearLayout and, as a ViewPager page-change listener,
 * highlights the dot for the selected page. resetDot builds the dots and sets mSize, which
 * onPageSelected loops over. The page position recorded during scrolling lets a rebuild keep the
 * highlight on that page. Every pager callback is also passed to an optional
 * PagerChangeIndicatorListener.
 */
package com.calverex.smart.widget.indicator;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.baseuicomponents.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    /**
     * img1 marks the current page's dot and img2 marks every other dot.
     */
    private int img1 = R.drawable.thing_base_ui_scene_indicator_radius;
    private int img2 = R.drawable.thing_base_ui_scene_indicator_gray_radius;

    private Context context;
    private LinearLayout dotLayout;
    /**
     * Dot size and the 6-unit margins below are raw pixels, not density-scaled.
     */
    private int imgSize = 9;

    private List<ImageView> dotViewLists;
    private int mSize;

    private int mCurPage = 0;

    private PagerChangeIndicatorListener mListenr;

    public ViewPagerIndicator(Context context, LinearLayout dotLayout) {
        dotViewLists = new ArrayList<>();
        this.context = context;
        this.dotLayout = dotLayout;
    }

    public void resetDot(int allNum, int pageNum) {
        // Old dots are cleared first so repeated calls do not pile up views.
        this.dotLayout.removeAllViews();
        dotViewLists.clear();
        initDot(allNum, pageNum);
    }

    private void initDot(int allNum, int pageNum) {
        // Ceiling division gives the dot count: 10 items at 4 per page give 2 remainder 2, so 3
        // dots; pageNum must be nonzero.
        int size = allNum / pageNum;
        int remainder = allNum % pageNum;
        if (remainder > 0) {
            size = size + 1;
        }
        this.mSize = size;
        for (int i = 0; i < mSize; i++) {
            ImageView imageView = new ImageView(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 6;
            layoutParams.rightMargin = 6;
            layoutParams.height = imgSize;
            layoutParams.width = imgSize;
            // The first dot is highlighted by default.
            if (i == 0) {
                imageView.setBackgroundResource(img1);
            } else {
                imageView.setBackgroundResource(img2);
            }
            dotLayout.addView(imageView, layoutParams);
            dotViewLists.add(imageView);
        }
        // After a rebuild the remembered page keeps its highlight if it is still in range: page 2
        // with 3 dots lights dot 2; otherwise dot 0 stays lit.
        if (mCurPage != 0 && mSize > mCurPage) {
            for (int i = 0; i < mSize; i++) {
                if (mCurPage % mSize == i) {
                    dotViewLists.get(i).setBackgroundResource(img1);
                } else {
                    dotViewLists.get(i).setBackgroundResource(img2);
                }
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The last scrolled position is kept for initDot to restore after a rebuild.
        mCurPage = position;
        if (null != mListenr) {
            mListenr.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int i) {
        //当前显示页，跟面板圆点关系
        for (int j = 0; j < mSize; j++) {
            // The page index is mapped onto the dots with modulo, so page 4 with 3 dots lights dot
            // 1; with no dots the loop does not run.
            if (i % mSize == j) {
                dotViewLists.get(j).setBackgroundResource(img1);
            } else {
                dotViewLists.get(j).setBackgroundResource(img2);
            }
        }
        if (null != mListenr) {
            mListenr.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (null != mListenr) {
            mListenr.onPageScrollStateChanged(i);
        }
    }

    public void setPagerChangerIndicatorListener(PagerChangeIndicatorListener listener) {
        this.mListenr = listener;
    }

    /**
     * Mirrors the three ViewPager callbacks so callers get them through this indicator.
     */
    public interface PagerChangeIndicatorListener {
        void onPageScrolled(int i, float v, int i1);

        void onPageSelected(int i);

        void onPageScrollStateChanged(int i);
    }
}
