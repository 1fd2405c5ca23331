/*
 * Holds one process-wide home-invite listener. When the home manager reports an invitation, it
 * shows an invitation dialog for that home on the current foreground activity. The instance is
 * created lazily through a holder class, and FamilyApp registers or unregisters the returned
 * listener on login changes.
 */
package com.calverex.smart.family.main.view;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.listener.HomeInviteListener;
import com.calverex.smart.family.widget.InvitationDialog;
import com.calverex.stencil.app.Constant;

public final class FamilyInstance {
    private HomeInviteListener mInviteListener;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely and
     * without explicit locking.
     */
    private static class FamilyInstanceHolder {
        private static final FamilyInstance INSTANCE = new FamilyInstance();
    }

    private FamilyInstance() {
        mInviteListener = new HomeInviteListener() {
            @Override
            public void onHomeInvite(long homeId, String homeName) {
                L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                InvitationDialog.newBuilder()
                        .with(Constant.getForeActivity())
                        .homeId(homeId)
                        .homeName(homeName)
                        .show();
            }
        };
    }

    public static final FamilyInstance getInstance() {
        return FamilyInstanceHolder.INSTANCE;
    }

    /**
     * The constructor already sets the field, so this returns that same object on each call; the
     * null branch builds an equivalent listener.
     */
    public HomeInviteListener getInviteListener() {
        if (mInviteListener == null) {
            mInviteListener = new HomeInviteListener() {
                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                    InvitationDialog.newBuilder()
                            .with(Constant.getForeActivity())
                            .homeId(homeId)
                            .homeName(homeName)
                            .show();
                }
            };
        }
        return mInviteListener;
    }
}
