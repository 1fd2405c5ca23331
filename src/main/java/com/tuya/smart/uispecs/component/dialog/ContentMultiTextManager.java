/*
 * Shows an array of strings as a vertical list through TextAdapter and reports a tapped row's
 * position to the listener's onConfirm, then dismisses the dialog. The first three constructors
 * chain to the last one, using -1 for textColor and false for isFirstItemTopCorner when these are
 * not given.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ContentMultiTextManager extends IContentManager {

    private String[] items;
    private BooleanConfirmAndCancelListener listener;
    private RecyclerView mRv;
    private TextAdapter adapter;
    private int textColor;
    private boolean isFirstItemTopCorner;

    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        this(context, items, -1,  listener);
    }

    public ContentMultiTextManager(Context context, String[] items,boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        this(context, items, -1, isFirstItemTopCorner, listener);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor, BooleanConfirmAndCancelListener listener) {
        this(context, items, textColor, false, listener);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor,boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        // The copy keeps later changes to the caller's array from altering the list, and a null
        // array throws NullPointerException here.
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items, activityWeakReference.get(), textColor, isFirstItemTopCorner);
        mRv.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                // The listener is optional, and the dialog still closes when it is null.
                if (listener != null) {
                    listener.onConfirm(position);
                }
                // Nulling mDialog after dismissing means a later tap skips the dismiss call.
                if (null != mDialog) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
}
