/*
 * Tracks the current relation as a gid and name, persisted through PreferencesUtil, with gid 0
 * meaning none, and keeps an injected IRelationInjector bound to that gid. Callers get the current
 * relation through requestCurrentRelationInfo, which answers from the cache or queues the getter
 * and asks the injector for the relation list. The list result then picks or confirms the current
 * relation and fans out to queued getters and registered observers. Relation events from the
 * change listener trigger fresh list requests, while device, group and mesh events are forwarded
 * to the AbsDeviceService found through MicroServiceManager. inject must come before initialize or
 * onLogin, because listener registration is skipped while no injector is set.
 */
package com.calverex.smart.commonbiz.relation;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.IRelationInject;
import com.calverex.smart.commonbiz.relation.api.IRelationInjector;
import com.calverex.smart.commonbiz.relation.api.IRelationLifecycle;
import com.calverex.smart.commonbiz.relation.api.IRelationService;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RelationServiceManager extends AbsRelationService
        implements
        IRelationService,
        IRelationLifecycle,
        IRelationInject,
        IRelationChangeListener,
        IRelationDeviceStatusChangeListener {

    private static final String TAG = "RelationServiceManager";
    /**
     * Preference keys under which the current gid and name are stored; the constructor reads them
     * back.
     */
    private static final String EXTRA_CURRENT_GID = "extra_current_family_id";
    private static final String EXTRA_CURRENT_NAME = "extra_current_family_name";

    private IRelationInjector mRelationInjector;

    /**
     * Keeps this listener from being registered twice with the injector; it is set only when an
     * injector actually received the registration.
     */
    private final AtomicBoolean mIsRelationChangeListenerRegistered = new AtomicBoolean(false);
    /**
     * True while a relation list request started by requestCurrentRelationInfo is in flight, so
     * concurrent callers only queue their getter.
     */
    private final AtomicBoolean mIsRelationListRequesting = new AtomicBoolean(false);

    /**
     * Copy-on-write lists let notification loops walk a snapshot while callbacks register,
     * unregister or cancel, without a ConcurrentModificationException.
     */
    private final List<OnRelationChangeObserver> mOnRelationChangeObserverList;

    /**
     * Getters waiting for a list response; entries stay here after being called back until
     * cancelRequestCurrentRelationInfo or clearObserver removes them.
     */
    private final List<OnCurrentSpaceGetter> mOnCurrentSpaceGetterList;

    /**
     * Zero means no current relation; every validity check in this class compares against zero.
     */
    private long mCurrentGid;
    private String mCurrentName;

    /**
     * Non-null only while the five-second reconnect window of onServerConnectSuccess is open.
     */
    private CountDownTimerForUpdate mCountDownTimer;

    public RelationServiceManager() {
        // Restores the relation persisted by updateCurrentInfo, so a cached answer can be given
        // before any request.
        mCurrentGid = PreferencesUtil.getLong(EXTRA_CURRENT_GID);
        mCurrentName = PreferencesUtil.getString(EXTRA_CURRENT_NAME);
        L.d(TAG, "constructor currentGid " + mCurrentGid);
        mOnRelationChangeObserverList = new CopyOnWriteArrayList<>();
        mOnCurrentSpaceGetterList = new CopyOnWriteArrayList<>();
    }

    /*inject*/
    @Override
    public void inject(IRelationInjector relationInjector) {
        // Injecting at once binds the injector to the restored gid through initInjector, if that
        // gid is non-zero.
        this.mRelationInjector = relationInjector;
        initInjector();
    }

    /*registerRelationShiftObserver*/
    @Override
    public void registerRelationShiftObserver(OnRelationChangeObserver observer) {
        // The contains check keeps an observer from being added twice and then notified twice per
        // event.
        if (!mOnRelationChangeObserverList.contains(observer)) {
            mOnRelationChangeObserverList.add(observer);
        }
    }

    /*unregisterRelationShiftObserver*/
    @Override
    public void unregisterRelationShiftObserver(OnRelationChangeObserver observer) {
        mOnRelationChangeObserverList.remove(observer);
    }

    /*shiftCurrentRelation*/
    @Override
    public void shiftCurrentRelation(long gid, String familyName) {
        // Shifting to the gid that is already current does nothing: nothing is persisted or
        // rebound and no observer is called.
        if (gid != mCurrentGid) {
            // Persisting first means reInject and the observers see the new gid through
            // getCurrentGid.
            updateCurrentInfo(gid, familyName);
            updateRelation(gid);
            notifySpaceShiftInfo(gid, familyName);
        }
    }

    /*notifySpaceShiftInfo*/
    private void notifySpaceShiftInfo(long gid, String familyName) {
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onRelationShift(gid, familyName);
        }
    }

    /*update Family : gid*/
    private void updateRelation(long gid) {
        // The injector is released from the old relation before it is bound to the new gid; both
        // steps are skipped when no injector is set.
        destroyInjector(gid);
        reBindInjector(gid);
    }

    private void destroyInjector(long gid) {
        if (null == mRelationInjector) {
            return;
        }
        mRelationInjector.unInject(this);
    }

    private void reBindInjector(long gid) {
        if (null == mRelationInjector) {
            return;
        }
        mRelationInjector.reInject(gid, this);
    }

    private void updateCurrentInfo(long gid, String familyName) {
        this.mCurrentGid = gid;
        this.mCurrentName = familyName;

        // Persisting here lets a later constructor call restore the relation, including the reset
        // to 0 and an empty name on logout or removal.
        PreferencesUtil.set(EXTRA_CURRENT_GID, gid);
        PreferencesUtil.set(EXTRA_CURRENT_NAME, mCurrentName);
        L.d(TAG, "updateCurrentInfo currentGid " + mCurrentGid);
    }

    /*inject again for the current gid*/
    private void initInjector() {
        if (null != mRelationInjector) {
            // With no current relation there is nothing to bind to, so the injector stays unbound
            // until a list response chooses one.
            if (mCurrentGid != 0) {
                reBindInjector(mCurrentGid);
            }
        }
    }

    /*requestCurrentRelationInfo*/
    @Override
    public void requestCurrentRelationInfo(OnCurrentSpaceGetter onCurrentSpaceGetter, boolean ignoreCache) {
        // when not need to ignore cache
        if (!ignoreCache) {
            // A cached non-zero gid answers synchronously and the getter is not queued; for
            // example, cached gid 12 named Home calls back (12, Home) and returns without any
            // request.
            if (mCurrentGid != 0) {
                if (null != onCurrentSpaceGetter) {
                    onCurrentSpaceGetter.onCurrentFamilyInfoGet(mCurrentGid, mCurrentName);
                }
                return;
            }
        }

        // add to wait to response
        if (null != onCurrentSpaceGetter) {
            // Getters that skip the cache are wrapped, so a later response confirming the same gid
            // still reaches them through notifyCurrentWhichIgnoreCache; plain getters are reached
            // only when a current relation is newly chosen or on error.
            mOnCurrentSpaceGetterList.add(ignoreCache
                    ?
                    new IgnoreCacheOnCurrentSpaceGetter(true, onCurrentSpaceGetter)
                    :
                    onCurrentSpaceGetter
            );
        }

        // is requesting 
        if (mIsRelationListRequesting.compareAndSet(false, true)) {
            requestRelationList(ignoreCache);
        } else {
            L.e(TAG, "Now relation list request is executing...");
        }
    }

    /*relation list request --- private*/
    private void requestRelationList(@Deprecated boolean ignoreCache) {
        // With no injector the requesting flag is cleared here, so a later call to
        // requestCurrentRelationInfo can start a request once an injector exists.
        if (null == mRelationInjector) {
            mIsRelationListRequesting.compareAndSet(true, false);
            return;
        }
        mRelationInjector.getRelationList(new IThingResultCallback<List<RelationBean>>() {
            @Override
            public void onSuccess(List<RelationBean> result) {
                // The flag is cleared before the result is processed, so a getter callback can
                // start another request.
                mIsRelationListRequesting.compareAndSet(true, false);
                onRequestRelationListSuccess(result, ignoreCache, false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mIsRelationListRequesting.compareAndSet(true, false);

                // Every queued getter, wrapped or not, gets the error together with the cached gid
                // and name, each in its own RelationBean.
                for (OnCurrentSpaceGetter getter : mOnCurrentSpaceGetterList) {
                    RelationBean relationBean = new RelationBean();
                    relationBean.setGid(mCurrentGid);
                    relationBean.setName(mCurrentName);
                    getter.onError(errorCode, errorMessage, relationBean);
                }
            }
        });
    }

    /**
     * Used after a removal event: it passes removed=true, so an empty list tells observers the
     * relations went away by removal; it neither sets nor clears the requesting flag, and errors
     * are only logged.
     */
    private void requestRelationListWhenRemoved() {
        if (null == mRelationInjector) {
            return;
        }
        mRelationInjector.getRelationList(new IThingResultCallback<List<RelationBean>>() {
            @Override
            public void onSuccess(List<RelationBean> result) {
                onRequestRelationListSuccess(result, false, true);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "requestRelationListWhenRemoved, errorCode: " + errorCode + ", errorMsg: " + errorMessage);
            }
        });
    }

    private void onRequestRelationListSuccess(List<RelationBean> result, @Deprecated boolean ignoreCache, boolean removed) {
        // A null or empty list goes straight to notifyNoneRelation; otherwise the available list
        // is always announced last, after any change to the current relation.
        if (result != null && !result.isEmpty()) {
            // Example: cached gid 0 with the list [7, 9] chooses 7, persists it, rebinds the
            // injector, then calls every queued getter and observer with 7.
            final boolean isInvalid = mCurrentGid == 0;
            if (isInvalid) {
                final RelationBean relation = result.get(0);
                if (null != relation) {
                    updateCurrentInfo(relation.getGid(), relation.getName());
                    updateRelation(relation.getGid());

                    notifyCurrent(false);
                    notifyRelationShiftInfo();
                }
            } else {
                // Example: cached gid 5 with the list [7, 9] finds no match and falls back to 7
                // just like the invalid case; a list that contains 5 keeps 5.
                final RelationBean relationBean = findRelationById(mCurrentGid, result);
                if (null == relationBean) {
                    final RelationBean relation = result.get(0);
                    if (null != relation) {
                        updateCurrentInfo(relation.getGid(), relation.getName());
                        updateRelation(relation.getGid());

                        notifyCurrent(false);
                        notifyRelationShiftInfo();
                    }
                } else {
                    String currentNameTemp = relationBean.getName();
                    // A null name is compared as an empty string, so a relation without a name
                    // matches a cached empty name and raises no change.
                    if (null == currentNameTemp) {
                        currentNameTemp = "";
                    }

                    // Only a real name change is persisted and announced; the gid is unchanged, so
                    // the injector is not rebound.
                    if (!currentNameTemp.equals(mCurrentName)) {
                        mCurrentName = currentNameTemp;
                        updateCurrentInfo(mCurrentGid, mCurrentName);
                        notifyCurrentRelationNameChanged(mCurrentName);
                    }

                    // Only ignore-cache wrappers are called back when the cached relation is
                    // confirmed; plain getters are reached here only through the branches that
                    // choose a new relation.
                    notifyCurrentWhichIgnoreCache();
                }
            }
            notifyCurrentAvailableRelationsChanged(result);
        } else {
            notifyNoneRelation(removed);
        }
    }

    private void notifyCurrentAvailableRelationsChanged(List<RelationBean> result) {
        if (null == mOnRelationChangeObserverList || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            // Each observer gets its own RelationBean holding the current gid and name, along with
            // the full list.
            RelationBean relationBean = new RelationBean();
            relationBean.setGid(mCurrentGid);
            relationBean.setName(mCurrentName);
            observer.onNotifyAvailableRelationsChanged(result, relationBean);
        }
    }

    private void notifyCurrentRelationNameChanged(String newRelationName) {
        if (null == mOnRelationChangeObserverList || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onCurrentRelationNameChanged(newRelationName);
        }
    }

    /**
     * Find relation with gid.
     *
     * @param gid
     * @param result
     * @return relation with gid, else null.
     */
    private RelationBean findRelationById(long gid, List<RelationBean> result) {
        // Linear scan; if the list holds the gid more than once, the first match wins.
        for (RelationBean relation : result) {
            if (gid == relation.getGid()) {
                return relation;
            }
        }
        return null;
    }

    private void notifyRelationShiftInfo() {
        if (null == mOnRelationChangeObserverList || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onRelationShift(mCurrentGid, mCurrentName);
        }
    }

    /**
     * When onlyIgnoreCache is true, plain getters are skipped; each callback runs in its own try
     * block, so one throwing getter does not stop the rest.
     */
    private void notifyCurrent(boolean onlyIgnoreCache) {
        if (null == mOnCurrentSpaceGetterList || mOnCurrentSpaceGetterList.isEmpty()) {
            return;
        }

        for (OnCurrentSpaceGetter getter : mOnCurrentSpaceGetterList) {
            if (null == getter) {
                continue;
            }

            if (onlyIgnoreCache && !(getter instanceof IgnoreCacheOnCurrentSpaceGetter)) {
                continue;
            }

            L.i(TAG, getter.toString() + ", mCurrentGid: " + mCurrentGid + ", mCurrentName: " + mCurrentName);
            try {
                getter.onCurrentFamilyInfoGet(mCurrentGid, mCurrentName);
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    private void notifyCurrentWhichIgnoreCache() {
        notifyCurrent(true);
    }

    private void notifyNoneRelation(boolean removed) {
        if (null == mOnRelationChangeObserverList || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onNotifyNoneRelation(removed);
        }
    }

    /*cancelRequestCurrentRelationInfo*/
    @Override
    public void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter onSpaceGetter) {
        if (null != onSpaceGetter && null != mOnCurrentSpaceGetterList) {
            // Removes the getter itself and also any ignore-cache wrapper around it, since
            // requestCurrentRelationInfo may have queued it in wrapped form; removing inside the
            // loop works because the loop walks a copy-on-write snapshot.
            mOnCurrentSpaceGetterList.remove(onSpaceGetter);
            for (OnCurrentSpaceGetter getter : mOnCurrentSpaceGetterList) {
                if (getter instanceof IgnoreCacheOnCurrentSpaceGetter
                        && onSpaceGetter.equals(((IgnoreCacheOnCurrentSpaceGetter) getter).actual)) {
                    mOnCurrentSpaceGetterList.remove(getter);
                }
            }
        }
    }

    /*getCurrentGid*/
    @Override
    public long getCurrentGid() {
        return mCurrentGid;
    }

    /*getCurrentName*/
    @Override
    public String getCurrentName() {
        return mCurrentName;
    }

    /*basic lifecycle LoginOrRegister*/

    @Override
    public void initialize() {
        // Does nothing until an injector has been injected; the registered flag keeps repeated
        // logins from registering twice.
        registerRelationChangeListener();
    }

    @Override
    public void onLogin() {
        initialize();
    }

    @Override
    public void onLogout() {

        // Teardown order: stop events, unbind from the current gid, drop all getters and
        // observers, then reset the persisted relation, so every listener must register again
        // after the next login.
        unregisterRelationChangeListener();
        destroyInjector(mCurrentGid);
        clearObserver();

        // update current info 
        updateCurrentInfo(0, "");

        // Like the other paths this checks for null, so logout before inject does not throw.
        if (null != mRelationInjector) {
            mRelationInjector.onDestroy();
        }
    }

    private void clearObserver() {
        mOnCurrentSpaceGetterList.clear();
        mOnRelationChangeObserverList.clear();
    }

    @Override
    public void onDestroy() {
        // Same teardown as onLogout, except the current gid and name are kept in memory and in
        // preferences.
        unregisterRelationChangeListener();
        destroyInjector(mCurrentGid);
        clearObserver();
        mRelationInjector.onDestroy();
    }

    /**
     * register receiver
     */
    private void registerRelationChangeListener() {
        if (null == mRelationInjector) {
            return;
        }
        // compareAndSet means repeated initialize or onLogin calls register only once, until
        // unregisterRelationChangeListener resets the flag.
        if (mIsRelationChangeListenerRegistered.compareAndSet(false, true)) {
            mRelationInjector.registerRelationChangeListener(this);
        }
    }

    /**
     * unregister receiver
     */
    private void unregisterRelationChangeListener() {
        if (null == mRelationInjector) {
            return;
        }
        if (mIsRelationChangeListenerRegistered.compareAndSet(true, false)) {
            mRelationInjector.unregisterRelationChangeListener(this);
        }
    }

    // =====================相关回调========================//
    @Override
    public void onRelationAdd(long gid) {
        // Refreshes the list directly without setting the requesting flag first; the response
        // still clears it and reaches queued getters and observers.
        requestRelationList(false);
    }

    @Override
    public void onRelationInvite(long gid, String name) {
        requestRelationList(false);
    }

    @Override
    public void onRelationRemoved(long gid, boolean isKicked) {
        L.i(TAG, "mq " + "onRelationRemoved, gid: " + gid + ", mCurrentGid: " + mCurrentGid);

        // Observers are told before the reset, so they receive the removed gid and name rather
        // than 0 and an empty name; the reset to 0 then makes the follow-up response choose its
        // first entry, or report none with removed=true.
        if (mCurrentGid == gid) {
            notifyCurrentRelationRemoved(isKicked);
            updateCurrentInfo(0, "");
        }

        requestRelationListWhenRemoved();
    }

    private void notifyCurrentRelationRemoved(boolean kicked) {
        if (null == mOnRelationChangeObserverList || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onCurrentRelationRemoved(mCurrentGid, mCurrentName, kicked);
        }
    }

    @Override
    public void onRelationInfoChanged(long gid) {
        requestRelationList(false);
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> result) {
        // Shared device and group lists reach the device service only when the lookup returns one;
        // otherwise the event is dropped.
        AbsDeviceService deviceService = getDeviceService();
        if (null != deviceService) {
            deviceService.onShareDeviceChanged(result);
        }
    }

    @Override
    public void onSharedGroupList(List<GroupBean> result) {
        AbsDeviceService deviceService = getDeviceService();
        if (null != deviceService) {
            deviceService.onShareGroupChanged(result);
        }
    }

    /**
     * MQTT连接成功后，再次通知注册DD通道监听
     */
    @Override
    public void onServerConnectSuccess() {
        // Reconnects are debounced: the first success resubscribes at once and opens a five-second
        // window, later successes inside it only set hasUpdate, and onFinish resubscribes once
        // more if any arrived; for example, successes at 0 s, 1 s and 3 s resubscribe at 0 s and
        // once at about 5 s.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimerForUpdate() {

                @Override
                public void onFinish() {
                    if (hasUpdate) {
                        resubscribe();
                    }
                    // Clearing the field lets the next connect success open a new window.
                    mCountDownTimer = null;
                }
            };
            mCountDownTimer.start();
            resubscribe();
        } else {
            mCountDownTimer.setHasUpdate(true);
        }
    }

    private void resubscribe() {
        // Resubscribing means rebinding the injector to the current gid, which is skipped while
        // the gid is 0 or no injector is set.
        initInjector();
    }

    @Override
    public void onDeviceAdded(String devId) {
        if (getDeviceService() != null) {
            getDeviceService().onDevicesAdd(Collections.singletonList(devId), false);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        if (getDeviceService() != null) {
            getDeviceService().onDeviceRemoved(devId);
        }
    }

    @Override
    public void onGroupAdded(long groupId) {
        if (getDeviceService() != null) {
            getDeviceService().onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupRemoved(long groupId) {
        if (getDeviceService() != null) {
            getDeviceService().onGroupDissolved(groupId);
        }
    }

    @Override
    public void onMeshAdded(String meshId) {
        // A mesh addition is forwarded as a device addition that uses the mesh id.
        onDeviceAdded(meshId);
    }

    private AbsDeviceService getDeviceService() {
        // Looks the service up by the AbsDeviceService class name on every call; callers handle a
        // null result.
        return (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    // =====================相关回调 end========================//

    /**
     * @see com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter
     */
    private static class IgnoreCacheOnCurrentSpaceGetter implements OnCurrentSpaceGetter {
        private static final String TAG = "IgnoreCacheOnCurrentSpaceGetter";
        /**
         * Marks a getter queued with ignoreCache, so notifyCurrent can pick it out by type and
         * cancelRequestCurrentRelationInfo can match it through actual; in this file the flag is
         * always constructed as true.
         */
        private final boolean ignoreCache;
        private final OnCurrentSpaceGetter actual;

        public IgnoreCacheOnCurrentSpaceGetter(boolean ignoreCache, OnCurrentSpaceGetter actual) {
            this.ignoreCache = ignoreCache;
            this.actual = actual;
        }

        public final boolean isIgnoreCache() {
            return ignoreCache;
        }

        @Override
        public void onCurrentFamilyInfoGet(long currentFid, String currentFamilyName) {
            // Both callbacks skip a null delegate and log any exception the delegate throws
            // instead of passing it on.
            if (null != actual) {
                try {
                    actual.onCurrentFamilyInfoGet(currentFid, currentFamilyName);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage, RelationBean familyBean) {
            if (null != actual) {
                try {
                    actual.onError(errorCode, errorMessage, familyBean);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }
}
