/*
 * Abstract glue type that only forwards its constructor arguments to IContentManager. One object
 * can therefore act as a dialog content section and also receive values as an IShortcutUpdator.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispecs.component.dialog.IContentManager;

/**
 * Base of the shortcut dialog's content pages: a dialog content section that also takes values
 * pushed from outside (ShortcutContentViewpagerManager.setData reaches it as an IShortcutUpdator).
 */
public abstract class IShortcutContentManager extends IContentManager implements IShortcutUpdator {

    public IShortcutContentManager(Context context, int layoutResId, View view) {
        super(context, layoutResId, view);
    }
}
