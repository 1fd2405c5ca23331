/*
 * ViewPager adapter in which each page is a RecyclerView listing the devices of one room, with
 * subclasses supplying the per-room list adapter and the filter that picks a room's beans.
 * updateRoomUIData replaces the room list when it changed. updateHomeUIBeanData then creates or
 * reuses one list adapter per room id, attaches it to any page already built, pushes the filtered
 * beans and notifies through DiffUtil or a full refresh. It ends by merging the beans into a
 * cached list that becomes the old side of the next diff. instantiateItem builds page views lazily
 * and keeps them by position, so they survive data updates.
 */
package com.calverex.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.bean.IDevUIBean;
import com.calverex.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {

    private final WeakReference<Activity> mWeakActivity;
    protected Context mContext;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private final LayoutInflater mLayoutInflater;
    /**
     * Page views indexed by page position; only instantiateItem adds to it.
     */
    protected List<RecyclerView> mDataViews;
    private List<RoomUIBean> mRoomList;
    /**
     * Keyed by room id rather than position, so a room keeps its adapter when rooms are reordered.
     */
    protected Map<Long, RecyclerView.Adapter> mAdapterMap;
    /**
     * Beans from the previous updateHomeUIBeanData, used as the old list when diffing.
     */
    private List<T> mUIBeanList;

    /**
     * Hook: returning true makes updateHomeUIBeanData give each page a new layout manager when
     * swapping its adapter, and skip diff notification for that update.
     */
    protected boolean adapterTypePrepare(int dataSize) {
        return false;
    }

    public BaseRoomDevAdapter(Activity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataViews = new ArrayList<>();
        mRoomList = new ArrayList<>();
        mAdapterMap = new HashMap<>();
        mUIBeanList = new ArrayList<>();
    }

    /**
     * Pages built later pick the listener up in instantiateItem.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
        if (null != mDataViews) {
            for (RecyclerView recyclerView : mDataViews) {
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
    }

    /**
     * True when the page at position is scrolled to its top; a position with no page view yet
     * returns false.
     */
    public boolean hasCurrentListOnTop(int position) {
        if (0 <= position && position < getCount() && position < mDataViews.size()) {
            return mDataViews.get(position).computeVerticalScrollOffset() <= 0;
        }
        return false;
    }

    /**
     * Bottom means extent plus offset reaches range, e.g. extent 800 plus offset 1200 against
     * range 2000 is true. Position must be below mDataViews.size(), since get throws otherwise.
     */
    public boolean isSlideToBottom(int position) {
        RecyclerView recyclerView = mDataViews.get(position);
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Drops adapters, rooms and cached beans but keeps the page views for reuse.
     */
    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return null == mRoomList ? 0 : mRoomList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg1 == arg0;
    }

    public abstract RecyclerView.Adapter generateListAdapter(int deviceSize, long roomId);

    public abstract List<T> filter(List<T> dataList, long roomId);

    @Deprecated
    public void updateData(List<RoomUIBean> roomList, List<T> dataList) {
        mRoomList.clear();
        mRoomList.addAll(roomList);

        for (int i = 0; i < mRoomList.size(); i++) {
            Long id = mRoomList.get(i).getId();
            RecyclerView.Adapter listAdapter;
            if (mAdapterMap.containsKey(id)) {
                listAdapter = mAdapterMap.get(id);
            } else {
                listAdapter = generateListAdapter(dataList.size(), id);
                mAdapterMap.put(id, listAdapter);
            }
            if (listAdapter instanceof IDevListAdapter) {
                List<T> roomDataList = filter(dataList, mRoomList.get(i).getId());
                ((IDevListAdapter) listAdapter).setData(roomDataList);
            }
        }
    }

    /**
     * Counts as changed when the sizes differ or any position fails equals. The same rooms in a
     * new order therefore count as a change and replace the list.
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomList) {
        boolean isHasChange = false;
        if (mRoomList.size() == roomList.size()) {
            for (int i = 0; i < mRoomList.size(); i++) {
                if (!roomList.get(i).equals(mRoomList.get(i))) {
                    isHasChange = true;
                    break;
                }
            }
        } else {
            isHasChange = true;
        }
        if (isHasChange) {
            mRoomList.clear();
            mRoomList.addAll(roomList);
        }
        return isHasChange;
    }

    public void updateHomeUIBeanData(List<T> uiBeanList) {

        // Evaluated once, so every room in this pass follows the same layout-manager and notify
        // choice.
        boolean adapterTypePrepare = adapterTypePrepare(uiBeanList.size());

        for (int i = 0; i < mRoomList.size(); i++) {
            Long id = mRoomList.get(i).getId();
            RecyclerView.Adapter listAdapter;
            if (mAdapterMap.containsKey(id)) {
                listAdapter = mAdapterMap.get(id);
            } else {
                listAdapter = generateListAdapter(uiBeanList.size(), id);
                mAdapterMap.put(id, listAdapter);
            }
            // A page without an adapter yet is treated as showing a different adapter.
            if (i < mDataViews.size() && (null == mDataViews.get(i).getAdapter()
                    || !mDataViews.get(i).getAdapter().equals(listAdapter))) {
                if (adapterTypePrepare) {
                    setRecyclerViewLayoutManager(mDataViews.get(i));
                }
                mDataViews.get(i).setAdapter(listAdapter);
            }

            if (listAdapter instanceof IDevListAdapter) {
                IDevListAdapter devListAdapter = (IDevListAdapter) listAdapter;
                List<T> roomDotBeanList = filter(uiBeanList, id);
                devListAdapter.setData(roomDotBeanList);
                // Diffing compares this room's cached beans with the new ones. If either side is
                // empty it falls back to a full refresh, and so does a null diff result, which is
                // simply not dispatched.
                if (useDiffNotify() && !adapterTypePrepare) {
                    List<T> oldUiBeans = filter(mUIBeanList, id);
                    List<T> newUiBeans = filter(uiBeanList, id);
                    if (!oldUiBeans.isEmpty() && !newUiBeans.isEmpty()) {
                        DiffUtil.DiffResult diffResult = devListAdapter.calcDiffResult(oldUiBeans, newUiBeans);

                        if (null != diffResult) {
                            diffResult.dispatchUpdatesTo(listAdapter);
                        }
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }

        // Must run after the loop, because filter(mUIBeanList, id) above needs the previous
        // update's beans.
        updateHomeUIBeanCacheData(uiBeanList, mUIBeanList);

    }

    /**
     * Rebuilds the cache in the new list's order. Existing beans with a matching id are updated in
     * place with updateByOther, new ids are stored as getCopy results, and ids no longer present
     * drop out. Example: cache [A, B] and new [B', C] become [B updated from B', copy of C].
     */
    private void updateHomeUIBeanCacheData(List<T> uiBeanList, List<T> mUIBeanList) {
        List<T> temp = new ArrayList<>();
        for (T newUiBean : uiBeanList) {
            boolean isHasAdd = false;
            for (T oldUiBean : mUIBeanList) {
                if (((IDevUIBean) oldUiBean).getId().equals(((IDevUIBean) newUiBean).getId())) {
                    ((IDevUIBean) oldUiBean).updateByOther((IDevUIBean) newUiBean);
                    temp.add(oldUiBean);
                    isHasAdd = true;
                    break;
                }
            }
            if (!isHasAdd) {
                temp.add((T) ((IDevUIBean) newUiBean).getCopy());
            }
        }
        mUIBeanList.clear();
        mUIBeanList.addAll(temp);
    }

    private void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new CatchLinearLayoutManager(mWeakActivity.get()));
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        RecyclerView recyclerView;
        // A page already built is reused; otherwise a new one is inflated, appended to mDataViews
        // and added to the container.
        if (position < mDataViews.size()) {
            recyclerView = mDataViews.get(position);
        } else {
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            setRecyclerViewLayoutManager(recyclerView);
            mDataViews.add(recyclerView);
            viewGroup.addView(recyclerView);
        }
        // Removing before adding keeps a reused page from holding the same listener twice.
        if (null != mOnScrollListener) {
            recyclerView.removeOnScrollListener(mOnScrollListener);
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
        recyclerView.setHasFixedSize(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // When no adapter exists yet for the room, the page stays empty until updateHomeUIBeanData
        // attaches one.
        if (!mRoomList.isEmpty() && position < mRoomList.size() && mAdapterMap.containsKey(mRoomList.get(position).getId())) {
            recyclerView.setAdapter(mAdapterMap.get(mRoomList.get(position).getId()));
        } else {
            LogUtil.e("huohuo", "can not found adapter position " + position);
        }
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        LogUtil.e("huohuo", "destroyItem  position " + position + " room " + mRoomList.size() + " mAdapterMap " + mAdapterMap.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager re-instantiate every page on notifyDataSetChanged,
        // which picks up each room's current adapter.
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    public abstract void onDestroy();

    /**
     * Hook: returning false makes every update a full notifyDataSetChanged.
     */
    protected boolean useDiffNotify() {
        return true;
    }
}
