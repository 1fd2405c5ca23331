/*
 * Dialog that, when given a LifecycleOwner context, observes that owner's lifecycle: ON_RESUME
 * sets isFront and calls the registered onRefresh listener, ON_PAUSE clears it. isActivityFront
 * reports the flag. The observer stays registered until removeObserver is called with the same
 * context.
 */
package com.calverex.smart.permission.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.calverex.smart.android.common.utils.L;

public class PermissionUIDialog extends Dialog implements LifecycleObserver {

    /**
     * Starts false; with a context that is not a LifecycleOwner no observer is added, so it never
     * changes.
     */
    private boolean isFront = false;
    private Context mContext;
    private onWindowFocusChangedListener listener;

    public PermissionUIDialog(Context context) {
        super(context);
        this.mContext = context;
        // If the owner is already resumed, androidx Lifecycle brings the new observer up to that
        // state right away, so onResume can run here before any listener is set.
        if(context instanceof LifecycleOwner){
            L.d("thingpermission-ui","PermissionUIDialog: getLifecycle.addObserver");
            ((LifecycleOwner)context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume(){
        L.d("thingpermission-ui","PermissionUIDialog: lifecycle onResume true");
        isFront = true;
        // With no listener yet, only the flag is updated and no refresh happens.
        if(listener != null){
            L.d("thingpermission-ui","PermissionUIDialog: listener.onRefresh");
            listener.onRefresh();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause(){
        L.d("thingpermission-ui","PermissionUIDialog: lifecycle onResume false");
        isFront = false;
    }

    public boolean isActivityFront(){
        return isFront;
    }

    public void removeObserver(){
        if(mContext != null && mContext instanceof LifecycleOwner){
            L.d("thingpermission-ui","PermissionUIDialog: getLifecycle.removeObserver");
            ((LifecycleOwner)mContext).getLifecycle().removeObserver(this);
        }
    }

    public void setOnWindowFocusChangedListener(onWindowFocusChangedListener listener){
        this.listener = listener;
    }

    public interface onWindowFocusChangedListener{
        void onRefresh();
    }
}
