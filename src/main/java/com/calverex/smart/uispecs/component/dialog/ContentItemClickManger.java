/*
 * Shows a vertical list of rows, each with an icon and a title, from a ContentTypeItemClickBean
 * and reports taps by position. The bean supplies parallel arrays. The image URI array sets the
 * row count, and both arrays are read at the same index, so the titles array needs at least as
 * many entries. Clicks reach the listener only when it is a FamilyDialogUtils.ItemClickListener;
 * with any other listener type, taps have no effect.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentItemClickManger extends IContentManager{


    private RecyclerView mRv;
    private ItemClickAdapter adapter;
    private ContentTypeItemClickBean bean;
    private IDialogListener listener;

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




    class ItemClickAdapter extends RecyclerView.Adapter<ItemClickViewHolder>{

        @Override
        public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemClickViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null));
        }

        @Override
        public void onBindViewHolder(ItemClickViewHolder holder, final int position) {

            holder.sdvIcon.setImageURI(bean.getImageUri()[position]);
            holder.tvTitle.setText(bean.getTitles()[position]);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof check means a null listener, or one of another type, is
                    // skipped quietly rather than cast.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener){
                        ((FamilyDialogUtils.ItemClickListener)listener).onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUri().length;
        }
    }



    class ItemClickViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView sdvIcon;
        private TextView tvTitle;


        public ItemClickViewHolder(@NonNull View itemView) {
            super(itemView);
            sdvIcon = itemView.findViewById(R.id.sdv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }


}
