/*
 * Singleton that collects several guide masks into one MaskFragment and shows them together.
 * Callers call addMask one or more times, which creates the fragment on first use, and then call
 * show. Once the fragment is showing, addMask adds nothing more. The fragment is held through a
 * weak reference, and pendingFragment keeps a strong reference only until show or dismiss.
 * layoutIds records which layout ids are in the fragment and rejects duplicates and id 0. When the
 * dismiss callback empties that set, all state resets, so the next addMask builds a new fragment.
 */
package com.calverex.smart.uispecs.component;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.uispecs.component.mask.bean.MaskBean;
import com.calverex.smart.uispecs.component.mask.fragment.MaskFragment;
import com.calverex.smart.uispecs.component.mask.listener.DismissListener;
import com.calverex.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 管理添加多个mask管理类
 */
public final class GuideMaskManager {
    /**
     * Created eagerly; its state is shared by every caller and every activity.
     */
    private final static GuideMaskManager instance = new GuideMaskManager();
    private WeakReference<MaskFragment> maskFragment = null;
    /**
     * Holds a newly created fragment strongly until it is shown or dismissed.
     */
    private MaskFragment pendingFragment = null;
    /**
     * Layout ids of masks in the current fragment; used to refuse duplicates and to detect when
     * the last mask has closed.
     */
    private HashSet<Integer> layoutIds = new HashSet<>();
    /**
     * True from show until reset; makes repeated show calls do nothing.
     */
    private boolean display = false;

    public static GuideMaskManager getInstance() {
        return instance;
    }

    /**
     * 添加多个mask
     * @param activity
     * @param bean bean
     * @param listener 消失的监听时机
     */
    public GuideMaskManager addMask (FragmentActivity activity, MaskBean bean, DismissListener listener) {
        // Builds a new fragment when none exists or the weak reference has been cleared.
        checkFragment(activity);
        MaskFragment fragment = maskFragment.get();
        // Masks are accepted only before the fragment is showing; a null bean, an id already added
        // or an id of 0 is silently ignored, and this is returned either way for chaining.
        if (fragment != null && !fragment.isShowing()
                && bean!=null
                && !layoutIds.contains(bean.getLayoutId())
                && bean.getLayoutId() != 0) {
            layoutIds.add(bean.getLayoutId());
            fragment.addMask(bean, listener);
        }
        return this;
    }

    /**
     * 显示mask，多个mask 是在fragement.show后 同时显示
     */
    public void show() {
        if (display) {
            return;
        }
        display = true;
        maskFragment.get().show();
        // Dropping the strong reference leaves only the weak one held by this manager.
        pendingFragment = null;
    }

    @Deprecated
    public void show(FragmentActivity activity) {
        if (display) {
            return;
        }
        display = true;
        maskFragment.get().show();
        pendingFragment = null;
    }

    private void checkFragment(FragmentActivity activity) {
        if (null == maskFragment || maskFragment.get() == null) {
            // The new fragment is stored strongly first, so the weak reference cannot be cleared
            // before the masks are shown.
            pendingFragment = new MaskFragment(activity);
            maskFragment = new WeakReference<>(pendingFragment);
            maskFragment.get().setOwnerActivity(activity);
            maskFragment.get().addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(int layoutId) {
                    // Each closed mask removes its id; once none remain, the flag and both
                    // references reset so the next addMask starts a fresh fragment.
                    layoutIds.remove(layoutId);
                    if (layoutIds.size() == 0) {
                        display = false;
                        maskFragment.clear();
                        pendingFragment = null;
                    }
                }
            });
        }
    }

    public void dismiss() {
        dismiss(null);
    }

    /**
     * 关闭mask，bean 为空时清除所有已添加的布局
     * @param bean 指定mask
     */
    public void dismiss(MaskBean bean) {
        // With no live fragment there is nothing to close, so only the display flag is reset.
        if (null == maskFragment || maskFragment.get() == null) {
            display = false;
            return;
        }
        try {
            // The whole fragment is closed even when a single bean is given; the bean only decides
            // whether layoutIds is emptied or just one id is removed.
            if (maskFragment.get().isShowing()) {
                maskFragment.get().dismiss();
            }
            display = false;
            maskFragment.clear();
            pendingFragment = null;
            if (bean == null) {
                layoutIds.clear();
            } else {
                if (layoutIds.contains(bean.getLayoutId())) {
                    layoutIds.remove(bean.getLayoutId());
                }
            }
        } catch (Exception e) {
            // Exceptions raised during dismissal are printed and swallowed, so callers never see
            // them.
            e.printStackTrace();
        }
    }

    /**
     * @param layoutId 移除指定布局的
     */
    public void dismiss(int layoutId) {
        // Wraps the id in a MaskBean, so dismiss(MaskBean) removes just that id from layoutIds.
        dismiss(new MaskBean(layoutId, "", true));
    }
}
