/*
 * Base for a view that inflates a layout holding a tab strip and a scrolling view pager, with
 * subclasses supplying the three resource ids. The constructor builds and styles the view tree;
 * callers then add getContentView() to the screen, attach a room adapter, which binds the tabs and
 * shows page 0, and call onDestroy to release the Activity reference.
 */
package com.calverex.stencil.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.uispecs.component.IScrollManager;
import com.calverex.smart.uispecs.component.MultiScrollManager;
import com.calverex.smart.uispecs.component.PagerSlidingTabStrip;
import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public abstract class FamilyDeviceListManager {
    protected View mContentView;
    /**
     * Weak, so this manager does not keep the Activity alive; it is only read in the constructor.
     */
    private WeakReference<Activity> mContextWR;
    private IScrollManager mIScrollManager;
    private PagerSlidingTabStrip mSlidingTab;
    private ScrollViewPager mViewPager;

    protected abstract int getLayoutResId();

    protected abstract int getPagerSlidingTabResId();

    protected abstract int getViewPagerResId();

    /**
     * Calls the abstract id getters while the subclass is still being constructed, so overrides
     * must return constants and not read subclass fields; the Activity must be non-null here.
     */
    public FamilyDeviceListManager(Activity context) {
        this.mContextWR = new WeakReference<>(context);
        // Inflated with no parent, so the root stays detached until a caller adds it to a
        // container.
        this.mContentView = ((LayoutInflater) this.mContextWR.get().getSystemService("layout_inflater")).inflate(getLayoutResId(), (ViewGroup) null);
        this.mViewPager = (ScrollViewPager) this.mContentView.findViewById(getViewPagerResId());
        this.mIScrollManager = new MultiScrollManager(this.mViewPager);
        this.mSlidingTab = (PagerSlidingTabStrip) this.mContentView.findViewById(getPagerSlidingTabResId());
        this.mSlidingTab.setAllCaps(false);
        this.mSlidingTab.setTabIndicatorWidthFollowText(true);
        this.mSlidingTab.setAllTabTextBold(true);
    }

    /**
     * After this call the reference is null; the views created in the constructor stay in use.
     */
    public void onDestroy() {
        WeakReference<Activity> weakReference = this.mContextWR;
        if (weakReference != null) {
            weakReference.clear();
            this.mContextWR = null;
        }
    }

    public View getContentView() {
        return this.mContentView;
    }

    /**
     * The adapter is set on the pager before the tab strip is linked to it, and the selection then
     * resets to the first room, index 0.
     */
    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        this.mViewPager.setAdapter(adapter);
        this.mSlidingTab.setViewPager(this.mViewPager);
        setCurrentItemFirst();
    }

    /**
     * Only the tab strip is refreshed; the adapter itself has to be notified separately by its
     * owner.
     */
    public void notifyRoomDataChanged() {
        this.mSlidingTab.notifyDataSetChanged();
    }

    public int getCurItemIndex() {
        return this.mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        this.mViewPager.setCurrentItem(0);
    }
}
