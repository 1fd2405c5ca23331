/*
 * Base for the dialog's content section. It keeps the context weakly and uses either a ready-made
 * view or one inflated from the layout resource. getContentView records the dialog that hosts it,
 * and getData returns null unless a subclass overrides it. Footers pass that value to their
 * listeners.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class IContentManager {
    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;
    protected Dialog mDialog;

    /**
     * @param context
     * @param layoutResId 确定布局文件
     * @param view 实例化好的对象
     */
    public IContentManager(Context context, int layoutResId,View view) {
        activityWeakReference = new WeakReference<>(context);
        // A non-null view wins, and layoutResId is then ignored.
        if(view!=null){
            mContentView = view;
        }else {
            // Inflated with no parent, so the view has no layout params until added to a
            // container.
            mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutResId, null);
        }
    }


    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            // After this, getActivityWeakReference returns null.
            activityWeakReference = null;
        }
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public WeakReference<Context> getActivityWeakReference() {
        return activityWeakReference;
    }
    //获取数据的方法
    public Object getData(){
        return null;
    }
}
