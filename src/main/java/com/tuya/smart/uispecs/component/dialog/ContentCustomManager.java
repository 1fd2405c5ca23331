package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

public class ContentCustomManager extends IContentManager {
    public ContentCustomManager(Context context, View contentView) {
        // -1 stands for no layout resource because the caller supplies the view itself.
        super(context, -1, contentView);
        // Assigned here as well so the field holds the given view whatever the superclass did with
        // it.
        mContentView = contentView;
    }

}
