/*
 * Lists a fixed set of strings as rows in a RecyclerView, one of which carries the check mark. The
 * constructor copies the array and takes the starting selection. Each bind styles its row by
 * comparing its position with mChoosePosition, and a tap on a row stores that position and rebinds
 * every row, so the mark moves to it. Callers read the final pick through getChoosePosition.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;

/**
 * SingleChoiceAdapter class is single choice item adapter
 */
public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.SingleChoiceViewHolder> {

    private String[] mItms;
    private Context mContext;
    /**
     * Index of the checked row; a value outside 0 to length minus 1, such as -1, leaves every row
     * unchecked.
     */
    private int mChoosePosition;

    public SingleChoiceAdapter(Context context, String[] str, int choose) {
        this.mItms = str.clone();
        this.mContext = context;
        mChoosePosition = choose;
    }

    @Override
    public SingleChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.uispecs_item_single_choice_dialog, null);
        return new SingleChoiceViewHolder(view);
    }

    /**
     * Example: with items A, B, C and choice 1, only B shows the icon and the dark text color.
     * Tapping C sets the choice to 2, and notifyDataSetChanged rebinds all three rows, which hides
     * the icon on B.
     */
    @Override
    public void onBindViewHolder(final SingleChoiceViewHolder holder, final int position) {
        if (mChoosePosition == position) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setColorFilter(mContext.getResources().getColor(R.color.uispecs_check_color));
            holder.tv.setTextColor(0xFF22242C);
        } else {
            holder.iv.setVisibility(View.GONE);
            holder.tv.setTextColor(0xFFA2A3AA);
        }
        holder.tv.setText(mItms[position]);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChoosePosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public int getChoosePosition() {
        return mChoosePosition;
    }

    @Override
    public int getItemCount() {
        return mItms.length;
    }

    class SingleChoiceViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView iv;
        RelativeLayout rl;

        public SingleChoiceViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }
}
