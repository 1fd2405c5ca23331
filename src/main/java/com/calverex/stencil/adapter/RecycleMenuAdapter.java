/*
 * Binds a list of MenuBean rows to a RecyclerView where every row inflates the same layout holding
 * both divider pieces and a menu section, and ViewHolder.update picks the visible parts per
 * position. updateData copies rows into mData and rebinds all of them. On each bind, update
 * rescans earlier rows through dividerOpenBefore to choose divider pieces. A row click goes
 * through one shared listener that reads the MenuBean tag and forwards it to OnMenuClickListener.
 * Switch rows report through mSwitchListener, which is attached at bind time, so it should be set
 * before rows bind.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu list adapter; each row is a divider or a menu entry, and divider visibility depends on the
 * rows before it.
 */
public class RecycleMenuAdapter extends RecyclerView.Adapter<RecycleMenuAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private OnMenuClickListener mOnMenuClickListener;

    /**
     * Adapter-owned list; updateData copies entries in, so later changes to the caller's list are
     * not seen until the next updateData.
     */
    private List<MenuBean> mData;
    /**
     * Shared across all rows; recomputed from the preceding rows at the start of each bind, so
     * what a row shows depends only on its position.
     */
    private boolean isDividerOpen = false;
    private boolean firstDividerShow = true;
    private Context mContext;

    /**
     * Attached to each switch during bind, so a listener set later reaches only rows bound after
     * that; null leaves switches with no listener.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    public RecycleMenuAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<MenuBean>();

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    /**
     * Replaces all rows and calls notifyDataSetChanged, so every visible row is rebound and its
     * divider state recomputed; a null list throws from addAll.
     */
    public void updateData(List<MenuBean> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.menu_list_item, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }


    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mSwitchListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replays rows 0..position-1: a divider flips the flag, and a menu row sets it true unless its
     * data has a non-empty image menu, which sets it false. For [entry, entry, divider, entry],
     * position 1 gives true, position 2 gives true, and position 3 gives false because the divider
     * flips the true left by the two entries. Position 0 always gives false.
     */
    private boolean dividerOpenBefore(int position) {
        boolean open = false;
        for (int i = 0; i < position; i++) {
            MenuBean item = mData.get(i);
            if (item.isDivider()) {
                open = !open;
            } else {
                open = !(item.getData() != null && !TextUtils.isEmpty(item.getData().getImageMenu()));
            }
        }
        return open;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View dividerLayout;
        View dividerStart;
        View dividerMid;
        View dividerEnd;
        View menuLayout;
        TextView title;
        TextView subTitle;
        SimpleDraweeView simpleDraweeView;
        SwitchButton switchButton;
        // ivRedDot 是红点
        ImageView ivRedDot;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every row shares one click listener, which finds the clicked row's bean through the
            // tag that update sets.
            itemView.setOnClickListener(mOnClickListener);

            dividerLayout = itemView.findViewById(R.id.menu_list_divider_layout);
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            menuLayout = itemView.findViewById(R.id.menu_list_layout);
            title = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_menu_list_item_image);
            switchButton = (SwitchButton) itemView.findViewById(R.id.sb_subtitle);
            ivRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        }

        /**
         * Always shows the subtitle, writes its text or an empty string, and sets or clears
         * compound drawables, so a recycled view keeps nothing from its previous row.
         */
        private void subtitleShowOperate(TextView subtitle, MenuBean data) {
            subtitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getSubTitle())) {
                subtitle.setText(data.getSubTitle());
            } else {
                subtitle.setText("");
            }
            // Only rows with a non-empty uri get the trailing arrow; a tag of hot, new or free
            // adds a matching leading icon, while other or null tags leave -1 and show the arrow
            // alone.
            if (!TextUtils.isEmpty(data.getUri())) {
                String tag = data.getTag();
                int iconIsHot = -1;
                if (tag != null) {
                    switch (tag) {
                        case "hot":
                            iconIsHot = R.drawable.icon_hot;
                            break;
                        case "new":
                            iconIsHot = R.drawable.icon_new;
                            break;
                        case "free":
                            iconIsHot = R.drawable.icon_free;
                            break;
                        default:
                    }
                }
                if (iconIsHot == -1) {
                    subtitle.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
                } else {
                    subtitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(iconIsHot),
                            null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
                }
            } else {
                subtitle.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }
        }

        /**
         * Every part starts GONE because holders are recycled between positions; the branches
         * below turn on only what this row needs.
         */
        public void update(int position) {
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);

            MenuBean data = mData.get(position);
            itemView.setTag(data);
            ivRedDot.setVisibility(data.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
            isDividerOpen = dividerOpenBefore(position);
            // A divider row shows its layout, plus the end piece when a section is open before it.
            if (data.isDivider()) {
                dividerLayout.setVisibility(View.VISIBLE);
                if (isDividerOpen) {
                    dividerEnd.setVisibility(View.VISIBLE);
                }
                isDividerOpen = !isDividerOpen;
            } else {
                // A menu row after an open section shows the middle piece, and as the list's last
                // row also the layout and end piece; a row with no open section shows the start
                // piece. In the example at dividerOpenBefore, rows 0 and 3 get the start piece,
                // row 1 the middle piece and row 2 the end piece.
                if (isDividerOpen) {
                    if (firstDividerShow && position == 0) {
                        isDividerOpen = true;
                        dividerStart.setVisibility(View.VISIBLE);
                    } else {
                        if (position == getItemCount() - 1) {
                            dividerMid.setVisibility(View.VISIBLE);
                            dividerLayout.setVisibility(View.VISIBLE);
                            dividerEnd.setVisibility(View.VISIBLE);
                        } else {
                            dividerMid.setVisibility(View.VISIBLE);
                            dividerLayout.setVisibility(View.GONE);
                            dividerEnd.setVisibility(View.GONE);
                        }
                    }
                } else {
                    isDividerOpen = true;
                    dividerStart.setVisibility(View.VISIBLE);
                }

                // A row whose data has a non-empty image menu shows only the start piece and no
                // menu section, matching dividerOpenBefore, which treats such a row as closing the
                // section.
                if(data.getData() != null && !TextUtils.isEmpty(data.getData().getImageMenu())){
                    dividerStart.setVisibility(View.VISIBLE);
                    dividerMid.setVisibility(View.GONE);
                    isDividerOpen = false;
                }else{
                    menuLayout.setVisibility(View.VISIBLE);
                    title.setText(data.getTitle());

                    // The icon shows only when both the icon string and the resource id are set;
                    // an http or https string loads through the drawee URI, and any other string
                    // uses the resource id as both image and background.
                    if (!TextUtils.isEmpty(data.getIcon()) && data.getIconResId() != 0) {
                        simpleDraweeView.setVisibility(View.VISIBLE);
                        if (data.getIcon().startsWith("https://") || data.getIcon().startsWith("http://")) {
                            simpleDraweeView.setImageURI(Uri.parse(data.getIcon()));
                        } else {
                            simpleDraweeView.setImageResource(data.getIconResId());
                            simpleDraweeView.setBackgroundResource(data.getIconResId());
                        }

                    } else {
                        simpleDraweeView.setVisibility(View.GONE);
                    }

                    // Mode 0 shows the subtitle; any other mode hides it and shows the switch,
                    // checked only for mode 1.
                    if (data.getSwitchMode() == 0) {   //无开关
                        subtitleShowOperate(subTitle, data);
                    } else {
                        subTitle.setVisibility(View.GONE);
                        switchButton.setVisibility(View.VISIBLE);
                        // The bean's tag goes on the switch so the shared mSwitchListener can tell
                        // which row changed.
                        switchButton.setTag(data.getTag());
                        switchButton.setOnCheckedChangeListener(mSwitchListener);
                        switchButton.setChecked(data.getSwitchMode() == 1 ? true : false);
                    }
                }
            }
        }
    }

    /**
     * Set by field initialization before any holder exists, since holders are only made later in
     * onCreateViewHolder; a click with no listener set does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuBean data = (MenuBean) v.getTag();
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onClick(data);
            }
        }
    };

    public interface OnMenuClickListener {
        void onClick(MenuBean data);
    }
}
