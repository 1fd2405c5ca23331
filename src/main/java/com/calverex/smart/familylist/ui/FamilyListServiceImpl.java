/*
 * Holds at most one HomeFuncManager, bound to the activity last passed to show. The first call, or
 * a call with a different activity, destroys any old manager and builds a new one. When that
 * activity is a LifecycleOwner, an observer also releases the manager once the activity is
 * destroyed.
 */
package com.calverex.smart.familylist.ui;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.familylist.api.AbsFamilyListService;

public class FamilyListServiceImpl extends AbsFamilyListService {
    private HomeFuncManager mHomeFuncManager;

    @Override
    public void onDestroy() {
        if (mHomeFuncManager != null) {
            mHomeFuncManager.onDestroy();
            mHomeFuncManager = null;
        }
    }

    @Override
    public void  show(Activity activity, View view) {
        if (mHomeFuncManager == null || mHomeFuncManager.attachedActivityChanged(activity)) {
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner)activity).getLifecycle().addObserver(new SimpleLifecycleObserver() {
                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                       FamilyListServiceImpl.this.onDestroy();
                    }
                });
            }
            // Releases the manager bound to the previous activity before replacing it, so its
            // presenter is torn down too.
            onDestroy();
            mHomeFuncManager = new HomeFuncManager(activity);
        }
        mHomeFuncManager.show(view);
    }
}
