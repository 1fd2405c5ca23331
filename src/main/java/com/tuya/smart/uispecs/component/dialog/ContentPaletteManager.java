/*
 * Shows a grid of colour swatches, four per row, built from the colors array of a
 * ContentTypePaletteBean, and lets the user pick one. PaletteAdapter draws each swatch from the
 * shared bean and puts a ring on the swatch whose text equals the bean's current object. A tap
 * writes that colour string back into the bean and redraws the whole grid. ItemDecoration adds
 * space above every row after the first, and getData returns whatever the bean currently holds.
 */
package com.tuya.smart.uispecs.component.dialog;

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

import com.calverex.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.calverex.smart.uispecs.component.util.Utils;

public class ContentPaletteManager extends IContentManager {

    private PaletteAdapter adapter;
    private RecyclerView rv;
    private ContentTypePaletteBean bean;

    public ContentPaletteManager(Context context, ContentTypePaletteBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv_center, null);

        this.bean = bean;
        // bean is assigned before initView because the adapter created there reads it whenever it
        // binds items.
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);

        // The span count 4 here must match the one given to ItemDecoration, otherwise the top
        // spacing would start at the wrong row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activityWeakReference.get(), 4);
        rv.setLayoutManager(gridLayoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(4, Utils.convertDpToPixel(activityWeakReference.get(), 28));
        rv.addItemDecoration(itemDecoration);
        adapter = new PaletteAdapter();

        rv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // Returns the raw colour string stored by the last tap, or the current object the bean was
        // created with if no swatch was tapped.
        return bean.getCurrentObject();
    }


    class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {

        @Override
        public PaletteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            PaletteViewHolder paletteViewHolder = new PaletteViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null));
            return paletteViewHolder;
        }

        @Override
        public void onBindViewHolder(PaletteViewHolder paletteViewHolder, final int position) {
            int color;
            // Entries may come with or without a leading '#'; without one it is prepended, so
            // "FF8800" and "#FF8800" give the same colour. A string Color.parseColor cannot read
            // makes it throw.
            if (!bean.getColors()[position].contains("#")){
                color = Color.parseColor("#" + bean.getColors()[position]);
            } else {
                color = Color.parseColor(bean.getColors()[position]);
            }
            paletteViewHolder.ivFill.setColorFilter(color);

            // Selection is an exact text match with the raw array entry, so "FF8800" does not
            // match a current value of "#FF8800". Taps store the raw entry, so a tapped swatch
            // always matches itself afterwards.
            if (TextUtils.equals( bean.getColors()[position], String.valueOf(bean.getCurrentObject()))) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                // The ring is 3dp wide in the swatch's own colour. INVISIBLE below keeps the ring
                // view's space, so selected and unselected items stay the same size.
                gd.setStroke(Utils.convertDpToPixel(activityWeakReference.get(), 3), color);
                paletteViewHolder.ivStroke.setImageDrawable(gd);
                paletteViewHolder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                paletteViewHolder.ivStroke.setVisibility(View.INVISIBLE);
            }
            paletteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(bean.getColors()[position]);
                    // The whole grid rebinds so the ring leaves the old swatch and appears on the
                    // new one.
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
                ivStroke = itemView.findViewById(R.id.iv_stroke);
                ivFill = itemView.findViewById(R.id.iv_fill);
            }
        }

    }


    static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;

        private int spacing;

        public ItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With spanCount 4 and a spacing of 28dp, positions 0–3 keep a zero top offset and
            // every later item gets 28dp. Rows are spaced apart, but nothing is added above the
            // first row.
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                // spanCount才是第二行
                outRect.top = spacing;
            }
        }
    }

}
