/*
 * Shows a list of families as rows followed by one footer row with create and join actions, and
 * lets rows be dragged while in edit mode. notifyDataSetChanged(List) swaps in the data, and
 * isEdit(boolean) sets a static flag and rebinds every row. Binding reads that flag to pick the
 * drag or arrow icon, and a row's touch listener reads it to start a drag on the
 * SwipeMenuRecyclerView passed to the constructor. Rows with family status 1 get a status label,
 * and the title's maximum width shrinks by the label's width so both fit.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyDragTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FamilyBean> mDataList = new ArrayList<>();
    private static final int TYPE_LIST = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Static, so it is shared by every instance of this adapter and can be read from the static
     * DataViewHolder; it is set only through isEdit(boolean).
     */
    private static boolean isEdit;
    private OnFooterItemClickListener mListener;
    private Context mContext;
    private SwipeMenuRecyclerView mMenuRecyclerView;
    private final int fTitleMaxWidth;
    private final int fStatusMargin;
    private final String tojoinText;
    private final int textWidth;
    private final int textSize;

    public FamilyDragTouchAdapter(Context context, SwipeMenuRecyclerView swipeMenuRecyclerView) {
        mMenuRecyclerView = swipeMenuRecyclerView;
        mContext = context;
        // These widths are fixed at construction and used in onBindViewHolder to split the row
        // between the title and the status label.
        fStatusMargin = DensityUtil.dip2px(context, 12f);
        // Width available to a row title: the value from SizeUtils.getWidth() minus 62dp.
        fTitleMaxWidth = SizeUtils.getWidth() - SizeUtils.dp2px(62f);
        textSize = (int) mContext.getResources().getDimension(R.dimen.ts_16);
        tojoinText = mContext.getString(R.string.home_wait_join);
        // Width of the status label text measured at 16sp, plus 10px of padding; onBindViewHolder
        // takes this, plus fStatusMargin, out of the title width.
        textWidth = (int) getTextWidth(mContext, tojoinText, 16) + 10;

    }

    /**
     * Keeps the caller's list reference as is, without copying, then redraws all rows.
     */
    public void notifyDataSetChanged(List<FamilyBean> data) {
        mDataList = data;
        super.notifyDataSetChanged();
    }

    public void setOnFooterItemClickListener(OnFooterItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer; with a null list, only the footer is counted.
        return mDataList != null ? mDataList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index just after the last family, e.g. with 3 families position 3
        // is the footer.
        if (position == mDataList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_LIST:
                // Only list-type holders get the recycler view, which their touch listener needs
                // to start a drag. Views are inflated without a parent.
                DataViewHolder dataViewHolder = new DataViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_family, null));
                dataViewHolder.mMenuRecyclerView = mMenuRecyclerView;
                return dataViewHolder;
            case TYPE_FOOTER:
                return new FooterViewHolder(View.inflate(mContext, R.layout.family_recycle_item_footer, null));
            default:
                return new DataViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_family, null));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        switch (viewType) {
            case TYPE_LIST:
                DataViewHolder holder = (DataViewHolder) viewHolder;
                holder.setData(mDataList.get(i));
                // The icon follows the shared edit flag, so a change to that flag shows only after
                // rows are rebound, which isEdit(boolean) does.
                holder.iv_touch.setImageResource(isEdit ? R.drawable.family_drag : R.drawable.family_arrow);
                holder.rl_touch.setContentDescription(mContext.getString(R.string.auto_test_family_list));
                // Example: with a title width of 900px, label text of 150px+10px and a 36px
                // margin, the label may be up to 196px wide and the title 704px.
                if (mDataList.get(i).getFamilyStatus() == 1) {
                    holder.dealStatusTv.setMaxWidth(textWidth + fStatusMargin);
                    holder.dealStatusTv.setText(tojoinText);
                    holder.dealStatusTv.setVisibility(View.VISIBLE);
                    holder.tv.setMaxWidth(fTitleMaxWidth - textWidth - fStatusMargin);
                } else {
                    holder.dealStatusTv.setText("");
                    holder.dealStatusTv.setVisibility(View.GONE);
                    holder.tv.setMaxWidth(fTitleMaxWidth);
                }
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                // Listeners are set on every bind and read mListener at click time, so a listener
                // set after binding still gets the click.
                footerViewHolder.mTvCreateFamily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAddFamily();
                        }
                    }
                });
                footerViewHolder.mTvJoinFamily.setVisibility(View.VISIBLE);
                footerViewHolder.mTvJoinFamily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onJoinFamily();
                        }
                    }
                });

                break;
            default:
                break;
        }
    }


    static class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCreateFamily;
        private TextView mTvJoinFamily;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvCreateFamily = (TextView) itemView.findViewById(R.id.tv_add_item);
            mTvJoinFamily = (TextView) itemView.findViewById(R.id.tv_join_family);
        }
    }


    static class DataViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        TextView tv;
        ImageView iv_touch;
        SwipeMenuRecyclerView mMenuRecyclerView;
        View rl_touch;
        TextView dealStatusTv;

        public DataViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_family);
            iv_touch = (ImageView) itemView.findViewById(R.id.iv_touch);
            rl_touch = itemView.findViewById(R.id.rl_touch);

            dealStatusTv = (TextView) itemView.findViewById(R.id.family_manage_dealstatus_tv);

            // The touch area may be absent from the layout; such a row then never starts a drag.
            if (rl_touch != null) {
                rl_touch.setOnTouchListener(this);
            }
        }

        public void setData(FamilyBean bean) {
            tv.setText(bean.getFamilyName());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press in edit mode starts the drag at once; returning false lets the event
            // continue to other handlers.
            int action = event.getAction();
            if (isEdit && action == MotionEvent.ACTION_DOWN) {
                mMenuRecyclerView.startDrag(this);
            }
            return false;
        }


    }

    public interface OnFooterItemClickListener {
        void onAddFamily();

        void onJoinFamily();
    }

    /**
     * Sets the flag for all adapter instances and rebinds every row so the icons switch between
     * drag and arrow.
     */
    public void isEdit(boolean edit) {
        isEdit = edit;
        super.notifyDataSetChanged();
    }

    /**
     * 测量字符串在指定字号情况下在屏幕中的宽度
     */
    private float getTextWidth(Context context, String text, int textSize) {
        TextPaint textPaint = new TextPaint();
        // Multiplying by scaledDensity treats textSize as sp, so the measured width comes out in
        // pixels.
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * textSize);
        return textPaint.measureText(text);
    }
}
