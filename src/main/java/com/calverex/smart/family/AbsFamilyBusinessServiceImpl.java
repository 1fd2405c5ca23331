/*
 * Family service that keeps two listener lists and delivers each family-complete or leave-family
 * event to every registered listener in registration order. It also shows an invitation dialog,
 * creates default-family logic per context, and holds a flag that is static, so all instances
 * share it while the listener lists belong to each instance.
 */
package com.calverex.smart.family;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.api.listener.OnFamilyCompleteListener;
import com.calverex.smart.family.api.listener.OnLeaveFamilyListener;
import com.calverex.smart.family.business.DefaultFamilyLogicPlugin;
import com.calverex.smart.family.widget.InvitationDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AbsFamilyBusinessServiceImpl extends AbsFamilyBusinessService {

    /**
     * CopyOnWriteArrayList lets listeners register or unregister during a broadcast without a
     * ConcurrentModificationException; a loop sees the snapshot taken when it began.
     */
    private List<OnFamilyCompleteListener> familyCompleteListeners = new CopyOnWriteArrayList<>();
    private List<OnLeaveFamilyListener> onLeaveFamilyListeners = new CopyOnWriteArrayList<>();

    /**
     * Static and atomic, so every instance reads and writes the same value from any thread.
     */
    public static final AtomicBoolean isNoFamilyActivityShow = new AtomicBoolean(false);

    @Override
    public void registerFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // The contains check makes a second registration of an equal listener a no-op, so that
        // listener gets each event once.
        if (!familyCompleteListeners.contains(listener)) {
            familyCompleteListeners.add(listener);
        }
    }

    @Override
    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // Removal goes by equals; a listener that was never registered is ignored.
        if (familyCompleteListeners.contains(listener)) {
            familyCompleteListeners.remove((listener));
        }
    }

    @Override
    public void registerLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (!onLeaveFamilyListeners.contains(listener)) {
            onLeaveFamilyListeners.add(listener);
        }
    }

    @Override
    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (onLeaveFamilyListeners.contains(listener)) {
            onLeaveFamilyListeners.remove(listener);
        }
    }

    @Override
    public void sendFamilyCompleteEvent(long homeId, String homeName, double lon, double lat, String geoName, List<String> roomNameList) {
        // No exception is caught, so a listener that throws stops delivery to the listeners after
        // it.
        for(OnFamilyCompleteListener listener: familyCompleteListeners){
            listener.onFamilyUpdated(homeId, homeName, lon, lat, geoName, roomNameList);
        }
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        for(OnLeaveFamilyListener listener: onLeaveFamilyListeners){
            listener.onLeaveFamily(homeId);
        }
    }

    @Override
    public void showInviteDialog(Activity activity, long homeId, String homeName , InvitationResultListener listener) {
        // A new dialog is built and shown on each call, and its result goes to the given listener.
        InvitationDialog.newBuilder()
                .with(activity)
                .homeId(homeId)
                .homeName(homeName)
                .listener(listener)
                .show();
    }

    @Override
    public boolean noFamilyActivityInTop() {
        return isNoFamilyActivityShow.get();
    }

    @Override
    public void setFamilyActivityInTop(boolean isTop) {
        isNoFamilyActivityShow.set(isTop);
    }

    @Override
    public IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context) {
        // Returns a fresh DefaultFamilyLogicPlugin on every call; nothing is cached.
        return new DefaultFamilyLogicPlugin(context);
    }
}
