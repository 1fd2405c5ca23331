/*
 * Callback for a tapped list item that receives its bean, and can be used wherever an
 * IDialogListener is expected.
 */
package com.calverex.smart.uispecs.component.dialog;

import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public interface OnListItemClickListener extends IDialogListener {
    void onItemClick(ContentTypeListItem.ListItemBean bean);
}
