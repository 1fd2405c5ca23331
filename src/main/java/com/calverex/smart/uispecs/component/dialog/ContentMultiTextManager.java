/*
 * Shows a vertical list of text options and closes the dialog when one is tapped, unless the
 * listener refuses. The four constructors all end in the five-argument one, which defaults the
 * text color to white and the first-item corner flag to false. TextAdapter receives the copied
 * items and the styling. Its item click passes the position to onConfirm, and the dialog is
 * dismissed when the result is true.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;

public class ContentMultiTextManager extends IContentManager {


    private String[] items;
    private RecyclerView mRv;
    private BooleanConfirmAndCancelListener listener;
    private TextAdapter adapter;
    private int textColor;
    private boolean isFirstItemTopCorner;

    public ContentMultiTextManager(Context context, String[] items,BooleanConfirmAndCancelListener listener) {
        this(context, items, Color.WHITE, listener);
    }
    public ContentMultiTextManager(Context context, String[] items, boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        this(context, items, Color.WHITE,isFirstItemTopCorner, listener);
    }

    public ContentMultiTextManager(Context context,String[] items,int textColor,BooleanConfirmAndCancelListener listener){
        this(context,items,textColor,false,listener);
    }

    public ContentMultiTextManager(Context context,String[] items,int textColor,boolean isFirstItemTopCorner,BooleanConfirmAndCancelListener listener){
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        initView();
    }


    private void initView(){
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items,activityWeakReference.get(),textColor,isFirstItemTopCorner);
        mRv.setAdapter(adapter);
        this.adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                // the dialog closes unless the listener vetoes it
                boolean ret = true;
                if(ContentMultiTextManager.this.listener != null) {
                    ret = ContentMultiTextManager.this.listener.onConfirm(position);
                }

                // With no listener, ret stays true and any tap closes the dialog. mDialog is
                // cleared after dismissing, so a later tap before the view goes away does not
                // dismiss it again.
                if(ret && mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }

}
