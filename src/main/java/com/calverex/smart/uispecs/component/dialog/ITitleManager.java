/*
 * Base for the title section. It keeps the context weakly and inflates its layout once in the
 * constructor, and getContentView returns that same view on every call.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ITitleManager {
    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;

    public ITitleManager(Context context,int layoutResId){
        activityWeakReference = new WeakReference<>(context);
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutResId,null);
    }
    public void onDestroy(){
        if(activityWeakReference!=null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView() {
        return mContentView;
    }

}
