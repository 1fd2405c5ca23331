/*
 * Caches child lookups per parent view: a SparseArray kept in the parent's tag maps ids to
 * children found once with findViewById, so that tag must not be used for anything else.
 */
package com.calverex.smart.uispecs.component.viewHolder;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T)childView;
    }
}
