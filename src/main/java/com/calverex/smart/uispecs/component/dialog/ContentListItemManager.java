/*
 * Lists ContentTypeListItem entries, each with an image and a title, and forwards a tap on any row
 * to the dialog listener. The base class's content view is the RecyclerView itself, so the
 * constructor casts it and attaches the adapter and a vertical layout manager. Each bound row
 * reads its ListItemBean from the bean's list. Disabled rows are dimmed and show a grey icon in
 * place of the arrow. getData returns the bean's current object, which nothing in this class sets.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.IconView;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public class ContentListItemManager extends IContentManager{

    public ContentListItemManager(Context context, ContentTypeListItem bean, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        this.mContentTypeListItem = bean;
        this.mListener = listener;

        // The fields below are assigned here even though they are declared later; they have no
        // initializers, so nothing overwrites these values after the constructor.
        mAdapter = new ListItemAdapter();
        ((RecyclerView) mContentView).setAdapter(mAdapter);
        ((RecyclerView) mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }

    private ListItemAdapter mAdapter;
    private ContentTypeListItem mContentTypeListItem;
    private IDialogListener mListener;

    @Override
    public Object getData() {
        return mContentTypeListItem.getCurrentObject();
    }



    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder>{

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(),R.layout.uispecs_item_family_dailog_content_list_item,null));
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int position) {

            // Each list element is cast to ListItemBean, so every entry in the list must be one.
            final ContentTypeListItem.ListItemBean listItemBean = (ContentTypeListItem.ListItemBean) mContentTypeListItem.getListItemBeans().get(position);
            final Uri image = listItemBean.getImage();
            final String title = listItemBean.getTitle();

            holder.simpleDraweeView.setImageURI(image);
            holder.tv_title.setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener is cast without a check, so it must implement
                    // OnListItemClickListener. The whole item bean is passed, not the position.
                    if (mListener != null) {
                        ((OnListItemClickListener) mListener).onItemClick(listItemBean);
                    }
                }
            });

            // Disabled rows keep their click handler, so taps on them are still reported. Only the
            // look changes: 60% opacity, with the grey icon in place of the arrow.
            if (listItemBean.isDisabled()) {
                holder.itemView.setAlpha(0.6f);
                holder.iv_grey_icon.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);

            } else {
                // The enabled branch resets the alpha and both icons, because a recycled holder
                // may still carry a disabled row's state.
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


    public class ListItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        SimpleDraweeView simpleDraweeView;
        ImageView iv_arrow;
        IconView iv_grey_icon;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.sdv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            iv_grey_icon = itemView.findViewById(R.id.iv_grey_icon);
        }
    }

}
