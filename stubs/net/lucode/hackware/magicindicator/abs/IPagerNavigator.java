// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only
// the members this project calls, written from its callers.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows; it follows the pager's scroll. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
