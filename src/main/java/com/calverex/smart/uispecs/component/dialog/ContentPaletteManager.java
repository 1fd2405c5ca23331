/*
 * Shows the bean's color strings as a four-column grid of round swatches. Tapping a swatch stores
 * that exact string as the bean's current object and rebinds every item, so the ring appears only
 * around the swatch whose string equals the current object. getData returns that current object.
 * The nested ItemDecoration puts a 28dp gap above every row except the first.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.calverex.smart.uispecs.component.util.Utils;

public class ContentPaletteManager extends IContentManager {

    private ContentTypePaletteBean bean;
    private RecyclerView rv;
    private PaletteAdapter adapter;

    public ContentPaletteManager(Context ctx, ContentTypePaletteBean mBean) {
        super(ctx, R.layout.uipsecs_layout_family_dialog_content_rv_center, null);
        this.bean = mBean;
        initView();
    }

    private void initView() {
        // mContentView is inflated by the superclass constructor from the layout passed to super,
        // so initView can only run after super returns.
        rv = (RecyclerView) mContentView.findViewById(R.id.rl_rv);
        //设置布局管理器
        GridLayoutManager mLayoutManager = new GridLayoutManager(activityWeakReference.get(), 4);
        rv.setLayoutManager(mLayoutManager);
        //添加自定义分割线
        ItemDecoration divider = new ItemDecoration(4, Utils.convertDpToPixel(activityWeakReference.get(),28) );
        rv.addItemDecoration(divider);
        adapter = new PaletteAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // After a tap this is the raw string from the colors array, with or without a leading '#'.
        return this.bean.getCurrentObject();
    }

    class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {

        @Override
        public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null);
            return new PaletteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PaletteViewHolder holder, final int position) {
            int color ;
            // Entries may be stored without '#'; for example "FF8800" is parsed as "#FF8800",
            // while "#FF8800" is parsed as is.
            if (!bean.getColors()[position].contains("#")) {
                color = Color.parseColor("#" + bean.getColors()[position]);
            } else {
                color = Color.parseColor(bean.getColors()[position]);
            }
            holder.ivFill.setColorFilter(color);
            //current color
            if (TextUtils.equals(bean.getColors()[position], String.valueOf(bean.getCurrentObject()))) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setStroke(Utils.convertDpToPixel(activityWeakReference.get(),2), color);
                holder.ivStroke.setImageDrawable(drawable);
                holder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                // Holders are recycled, so a holder that once showed the ring must have it hidden
                // again here.
                holder.ivStroke.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is used; notifyDataSetChanged then
                    // rebinds all items so the old ring is cleared and the new one drawn.
                    bean.setCurrentObject(bean.getColors()[position]);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getColors().length;
        }

        class PaletteViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivStroke;
            private ImageView ivFill;

            public PaletteViewHolder(View itemView) {
                super(itemView);
                ivStroke = (ImageView) itemView.findViewById(R.id.iv_stroke);
                ivFill = (ImageView) itemView.findViewById(R.id.iv_fill);
            }
        }

    }

    static class ItemDecoration extends RecyclerView.ItemDecoration{
        //item间距
        private int spacing;
        //每行个数
        private int spanCount;

        public ItemDecoration(int spanCount,int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 第一行以外的item设置上边距
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
