/*
 * Shows a four-column grid of image URIs from a ContentTypeChooseImageBean, spaced 13dp apart
 * vertically, where a tap toggles selection. The selected URI is kept in the bean's current object
 * and returned by getData. Tapping the marked cell stores an empty string instead, which clears
 * the choice. Selected cells show viewCover and hide viewCoverBack, and every other cell shows the
 * reverse. onDestroy drops the activity reference that the adapter uses to inflate cells.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.calverex.smart.uispecs.component.util.Utils;

public class ContentChooseImageManager extends IContentManager {
    private RecyclerView rv;
    private ContentTypeChooseImageBean bean;
    private ChooseImageAdapter adapter;

    public ContentChooseImageManager(Context context, ContentTypeChooseImageBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // The 13dp value is converted to pixels for the current screen density and is used only as
        // each cell's top offset.
        rv.addItemDecoration(new ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(), 13)));

        adapter = new ChooseImageAdapter();
        rv.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            // Nulling the field after clearing it makes a second onDestroy call skip this block.
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Returns the view built in the constructor and ignores the dialog argument.
        return mContentView;
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the top edge gets spacing, and the other edges keep the zero offsets that
            // super.getItemOffsets sets.
            outRect.top = spacing;
        }
    }

    static class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        private View viewCover, viewCoverBack;
        private SimpleDraweeView sdvDevice;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);

            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
            viewCoverBack = itemView.findViewById(R.id.view_cover_back);
        }
    }


    class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {

        @Override
        public ChooseImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseImageViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));
        }

        @Override
        public void onBindViewHolder(ChooseImageViewHolder holder, final int position) {
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
                holder.viewCoverBack.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the cover's layout space, unlike GONE, while viewCoverBack takes
                // its place visually.
                holder.viewCover.setVisibility(View.INVISIBLE);
                holder.viewCoverBack.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same comparison as the bind, so a tap on the marked cell clears the
                    // choice and a tap on any other cell moves it there.
                    if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                        bean.setCurrentObject("");
                    } else {
                        bean.setCurrentObject(url);
                    }
                    // Redraws every cell so that both the old and the new selection update their
                    // covers.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }
}
