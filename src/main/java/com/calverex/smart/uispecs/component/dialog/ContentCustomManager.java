/*
 * Wraps a ready-made view as dialog content, passing -1 as the layout id and keeping the given
 * view as the content view.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

public class ContentCustomManager extends IContentManager{

    public ContentCustomManager(Context context, View mContentView) {
        super(context, -1, mContentView);
        this.mContentView = mContentView;
    }


}
