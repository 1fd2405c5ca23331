/*
 * Base for a footer section. It inflates its layout in the constructor, so subclasses can find
 * views right after super, and it stores the listener. getContentView records the dialog that
 * buttons dismiss, and handleData stores the content manager whose data clicks report.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class IFooterManager {
    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;
    protected BooleanConfirmAndCancelListener mListener;
    protected Dialog mDialog;
    protected IContentManager mContentManager;

    public IFooterManager(Context context, int layoutResId, BooleanConfirmAndCancelListener listener) {
        activityWeakReference = new WeakReference<>(context);
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutResId, null);
        mListener = listener;
    }

    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    /**
     * FamilyDialog.show calls this after getContentView, passing null when there is no content
     * section.
     */
    public void handleData(IContentManager contentManager){
        mContentManager = contentManager;
    }

}
