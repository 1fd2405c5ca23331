// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only
// the members this project calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

/** What is drawn behind or under the selected title. */
public interface IPagerIndicator {
    /** The titles' bounds, in the navigator's title row. */
    void onPositionDataProvide(List<RectF> dataList);

    /**
     * Unlike the library's interface, this stub has no onPageScrollStateChanged.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
