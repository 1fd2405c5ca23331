/*
 * Headless fragment that runs one runtime-permission request for its host activity. A caller hands
 * the permission list and listener to requestPermission, then attachActivity adds the fragment.
 * onResume issues the request, and onRequestPermissionsResult splits the results into granted and
 * denied lists, reports them to the listener and removes the fragment again. While attached, an
 * activity with no fixed orientation is locked to its current landscape or portrait orientation,
 * and it is reset to unspecified on detach.
 */
package com.calverex.utilscore.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.utilscore.callback.InnerPermissionCallbacks;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    public final static String TAG = "PermissionFragment";
    /**
     * Request code for the permission dialog; results with any other code are not processed, but
     * they still detach the fragment.
     */
    public final static int REQUEST_CODE_PERMISSION = 10086;
    public final static int REQUEST_CODE_SETTING = 10087;
    /**
     * Permissions to ask for, read in onResume, so they must be set before the fragment resumes.
     */
    private List<String> perms;
    private InnerPermissionCallbacks mListener;
    /**
     * First denied permission for which no rationale should be shown, recorded by
     * hasPermissionPermanentlyDenied.
     */
    private String currentDenyPerm;
    /**
     * Host activity, set by attachActivity or onAttach and used to remove this fragment after a
     * result.
     */
    private Activity activity;
    /**
     * Save the screen direction before the request permission window is displayed
     */
    private int mScreenOrientation;

    /**
     * Only stores the arguments; the request itself is made in onResume, so call this before
     * attachActivity.
     */
    public void requestPermission(@NonNull List<String> perms,
                                  @NonNull InnerPermissionCallbacks listener) {
        mListener = listener;
        this.perms = perms;

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list makes no request, so no result arrives and nothing detaches the
        // fragment.
        if (perms != null && perms.size() > 0) {
            requestPermissions(perms.toArray(perms.toArray(new String[0])), REQUEST_CODE_PERMISSION);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            handlePermissionResult(permissions, grantResults);
        }
        // Runs for every result, whatever the request code.
        detachActivity(activity);
    }

    /**
     * Walks permissions and grantResults in parallel by index; e.g. [CAMERA, RECORD_AUDIO] with
     * [GRANTED, DENIED] gives granted=[CAMERA] and denied=[RECORD_AUDIO].
     */
    private void handlePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            final String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(perm);
            } else {
                // failed
                deniedPermissions.add(perm);
            }
        }

        // Callback order is raw results, then the granted list, then the denied list, then the
        // permanently denied permission; empty lists are not reported.
        if (mListener != null) {
            mListener.onPermissionsResult(permissions, grantResults);
            if (!grantedPermissions.isEmpty()) {
                mListener.onPermissionsGranted(grantedPermissions);
            }

            if (!deniedPermissions.isEmpty()) {
                mListener.onPermissionsDenied(deniedPermissions);
                if (hasPermissionPermanentlyDenied(deniedPermissions)) {
                    mListener.onPermissionPermanentlyDenied(currentDenyPerm);
                    detachActivity(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A denied permission for which the system suggests no rationale counts as permanently denied;
     * the loop stops at the first match and stores it, so only one permission is reported.
     */
    public boolean hasPermissionPermanentlyDenied(@NonNull List<String> deniedPermissions) {
        for (String deniedPermission : deniedPermissions) {
            if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                L.d(TAG, "hasPermissionPermanentlyDenied: deniedPermission=" + deniedPermission);
                currentDenyPerm = deniedPermission;
                return true;
            }
        }
        return false;
    }

    /**
     * commitAllowingStateLoss lets the add go through even after the host has saved its state,
     * though the transaction is then not restored with it.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        activity.getFragmentManager().beginTransaction()
                .add(PermissionFragment.this, "PermissionFragment")
                .commitAllowingStateLoss();
    }

    public void detachActivity(Activity activity) {
        // With no activity there is no fragment manager to remove from.
        if(activity == null) {
            return;
        }
        activity.getFragmentManager().beginTransaction()
                .remove(PermissionFragment.this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // An activity that already fixes its orientation is left alone.
        mScreenOrientation = activity.getRequestedOrientation();
        if (mScreenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        // Maps the current configuration to a fixed orientation; e.g. ORIENTATION_LANDSCAPE
        // becomes SCREEN_ORIENTATION_LANDSCAPE, while any other value leaves the orientation
        // unspecified.
        int mTmpOrientation = activity.getResources().getConfiguration().orientation;
        // If setRequestedOrientation throws IllegalStateException, it is printed and the fragment
        // carries on without the lock.
        try {
            if (mTmpOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (mTmpOrientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        // Only resets an activity whose saved orientation was unspecified; one with its own
        // orientation made onAttach return early and is left unchanged.
        if (activity != null && mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Results that arrive after destruction reach no listener.
        mListener = null;
    }
}
