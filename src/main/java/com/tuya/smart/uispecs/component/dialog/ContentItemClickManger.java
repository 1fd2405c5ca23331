/*
 * Lists rows vertically, each showing an icon URI from the bean's getImageUri array and a title
 * from getTitles at the same index. A tap forwards the row position to the listener, but only when
 * the listener is a FamilyDialogUtils.ItemClickListener. Any other listener type, or null, makes
 * taps do nothing. The row count comes from the image array, so the titles array must be at least
 * that long.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentItemClickManger extends IContentManager {

    private ContentTypeItemClickBean bean;
    /**
     * This can be any IDialogListener, but only an ItemClickListener is ever called.
     */
    private IDialogListener listener;
    private RecyclerView mRv;
    private ItemClickAdapter adapter;

    public ContentItemClickManger(Context context, ContentTypeItemClickBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.bean = bean;
        this.listener = listener;
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ItemClickAdapter();
        mRv.setAdapter(adapter);
    }

    class ItemClickViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvIcon;
        private TextView tvTitle;

        public ItemClickViewHolder(View itemView) {
            super(itemView);

            sdvIcon = itemView.findViewById(R.id.sdv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    class ItemClickAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
        @Override
        public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemClickViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null));
        }

        @Override
        public void onBindViewHolder(ItemClickViewHolder holder, final int position) {
            holder.sdvIcon.setImageURI(bean.getImageUri()[position]);
            // Titles are read with the same position as the images, so the two arrays are paired
            // by index.
            holder.tvTitle.setText(bean.getTitles()[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instanceof is false for null, so a null listener needs no separate check.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener) {
                        ((FamilyDialogUtils.ItemClickListener) listener).onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The image array alone fixes the row count, so a longer titles array has its extra
            // entries ignored.
            return bean.getImageUri().length;
        }
    }
}
