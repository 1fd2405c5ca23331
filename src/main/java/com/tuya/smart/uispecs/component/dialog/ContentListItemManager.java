/*
 * Builds a vertical list of rows from a ContentTypeListItem, where the inflated layout's root is
 * itself the RecyclerView and is cast as such. Each ListItemBean gives a row its image Uri and its
 * title, and marks the row as disabled or not. Disabled rows are dimmed to 60% opacity, show a
 * grey icon and hide the arrow, and enabled rows show the reverse. A tap hands the row's bean to
 * the listener, and getData returns the item's current object, which nothing here changes.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public class ContentListItemManager extends IContentManager {

    private ContentTypeListItem mContentTypeListItem;
    private IDialogListener mListener;
    private ListItemAdapter mAdapter;

    public ContentListItemManager(Context context, ContentTypeListItem contentTypeListItem, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        mContentTypeListItem = contentTypeListItem;
        mListener = listener;
        // The adapter and layout manager go onto the root view directly, so the layout's root
        // element must be a RecyclerView or the cast throws.
        mAdapter = new ListItemAdapter();
        ((RecyclerView) mContentView).setAdapter(mAdapter);
        ((RecyclerView) mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }

    @Override
    public Object getData() {
        return mContentTypeListItem.getCurrentObject();
    }

    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder> {

        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(), R.layout.uispecs_item_family_dailog_content_list_item, null));
        }

        @Override
        public void onBindViewHolder(ListItemViewHolder holder, int position) {
            // The position indexes the same list whose size getItemCount returns.
            ContentTypeListItem.ListItemBean listItemBean = mContentTypeListItem.getListItemBeans().get(position);
            Uri image = listItemBean.getImage();
            String title = listItemBean.getTitle();
            // This uses the Uri overload of setImageURI, unlike the String URIs in the other grid
            // managers.
            holder.simpleDraweeView.setImageURI(image);
            holder.tv_title.setText(title);
            // Disabled rows still get this click handler, so the listener receives their beans as
            // well.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener is cast without a type check, so it must implement
                    // OnListItemClickListener or the tap throws ClassCastException.
                    if (mListener != null) {
                        ((OnListItemClickListener) mListener).onItemClick(listItemBean);
                    }
                }
            });

            if (listItemBean.isDisabled()) {
                // Both branches set alpha and both icon visibilities, because a recycled holder
                // may carry the other state from an earlier row.
                holder.itemView.setAlpha(.6f);
                holder.iv_grey_icon.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);
            } else {
                holder.itemView.setAlpha(1f);
                holder.iv_grey_icon.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mContentTypeListItem.getListItemBeans().size();
        }

    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {


        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        ImageView iv_arrow;
        ImageView iv_grey_icon;

        public ListItemViewHolder(View itemView) {
            super(itemView);

            simpleDraweeView = itemView.findViewById(R.id.sdv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            iv_grey_icon = itemView.findViewById(R.id.iv_grey_icon);
        }

    }
}
