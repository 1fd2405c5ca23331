/*
 * Builds the scrolling list for a family setup screen: a gray spacer, a header with the
 * family-name input and a location row, a section title, one checkable row per RoomCheckBean, an
 * "add other room" footer, and a closing gray spacer. The item type is worked out from the
 * position alone, and each bind method reads the shared fields mDataList, mFamilyName, mLocation
 * and mForComplete. User actions go out through four listener interfaces that the hosting screen
 * sets. Callers push the name and location back in through notifyHeaderSetChanged, and the room
 * list through setData.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.utils.MapEntranceHelper;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;

import java.util.ArrayList;
import java.util.List;

public class FamilyRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> { 

    //是否用于完成家庭
    private boolean mForComplete = false;

    /**
     * EN Listeners set from outside
     */
    private OnHomeNameChangeListener mHomeNameChangeListener;
    private OnLocationHeaderClickListener mLocationHeaderClickListener;
    private OnAddOtherRoomClickListener mAddOtherRoomClickListener;
    private OnRoomListStateChangeListener mRoomListStateChangeListener;

    /**
     * EN Data
     */
    private List<RoomCheckBean> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Location text for the header. Empty means the "set location" hint is shown instead.
     */
    private String mLocation = "";
    /**
     * Family name restored into the header input on each bind. It is kept current by the text
     * watcher and the clear button.
     */
    private String mFamilyName = "";



    /**
     * forCompleteCreation selects the layout variant with the extra header margins.
     */
    public FamilyRoomListAdapter(Context context, boolean forCompleteCreation) {
        mContext = context;
        mForComplete = forCompleteCreation;
    }

    /**
     * EN Set the data source and refresh the interface
     */
    public void setData(List<RoomCheckBean> dataList) {
        // Stores the caller's list reference, so toggling sel in a room row changes the caller's
        // own beans.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * EN Define the constant
     */
    private static final int TYPE_EMPTY_SPACE = 10;
    private static final int TYPE_HEADER = 11;
    private static final int TYPE_TITLE = 13;
    private static final int TYPE_LIST = 14;
    private static final int TYPE_FOOTER = 15;

    /**
     * EN According to the corresponding position to determine the type of item type
     */
    @Override
    public int getItemViewType(int position) {
        // Fixed layout for n rooms: 0 gray spacer, 1 header, 2 title, 3..n+2 rooms, n+3 footer,
        // n+4 gray spacer. For example, with n=4 the rooms are at 3-6, the footer at 7 and the
        // spacer at 8.
        if (position <= 2) {
            if (position == 0) {
                return TYPE_EMPTY_SPACE;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == 2) {
                return TYPE_TITLE;
            }
        } else {
            if (position == getFooterPosition()) {
                return TYPE_FOOTER;
            } else if (position == getFooterPosition() + 1) {
                return TYPE_EMPTY_SPACE;
            }
        }

        // Any other position above 2 that is not the footer or the trailing spacer is a room row.
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Each view type inflates its own row layout.
        switch (type) {
            case TYPE_EMPTY_SPACE:
                return  new RoomDragTouchAdapter.GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
            case TYPE_HEADER:
                return new HomeHeaderViewHolder(View.inflate(mContext, R.layout.family_recycle_item_create_header, null));
            case TYPE_TITLE:
                return new HomeSectionTitleViewHolder(View.inflate(mContext, R.layout.family_recycle_item_section_title, null));
            case TYPE_LIST:
                return new SimpleRoomViewHolder(View.inflate(mContext, R.layout.family_recycle_item_room_choose, null));
            case TYPE_FOOTER:
                return new HomeAddOtherRoomVH(View.inflate(mContext, R.layout.family_recycle_item_other_footer, null));
        }

        // An unknown type falls back to the gray spacer layout.
        return  new RoomDragTouchAdapter.GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Spacer rows are static, so TYPE_EMPTY_SPACE has no bind step.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder(viewHolder);
                break;
            case TYPE_TITLE:
                onBindSectionTitleViewHolder(viewHolder);
                break;
            case TYPE_LIST:
                onBindRoomTileViewHolder(viewHolder);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder(viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Five fixed rows plus one per room. A null list still yields the five fixed rows.
        return mDataList == null ? getExtraItemCount() : mDataList.size() + getExtraItemCount(); 
    }

    private int getExtraItemCount(){
        // Counts the leading spacer, header, title, footer and trailing spacer.
        return 5; }

    private int getFooterPosition() {
        // The footer comes right after the last room: three leading rows plus the room count. With
        // a null list it sits at 3.
        return (mDataList == null ? 0 : mDataList.size()) + 3;
    }
    private int getHeaderPosition() {
        // Must match the TYPE_HEADER position in getItemViewType, because notifyHeaderSetChanged
        // refreshes this index.
        return 1;
    }

    /**
     * EN Adjust the head layout
     */
    private void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        HomeHeaderViewHolder dataViewHolder = ((HomeHeaderViewHolder) viewHolder);
        CleanEditText editText = dataViewHolder.editText;

        // In the complete-creation variant, the name input container is shifted 11dp from the
        // left.
        if (mForComplete) {
            //如果是完成页，就模仿左右偏移，和上下适配
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataViewHolder.inputContainer.getLayoutParams();
            lp.leftMargin = SizeUtils.dp2px(11); //模拟偏移位置
            dataViewHolder.inputContainer.setLayoutParams(lp);
        }

        // A non-empty stored name is shown with the clear icon. Otherwise the input is emptied and
        // shows the hint with no clear icon.
        if (!TextUtils.isEmpty(mFamilyName)) {
            editText.setText(mFamilyName);
            editText.showRight(true);
        } else {
            editText.setText("");
            editText.setHint(mContext.getString(R.string.input_family_name));
            editText.showRight(false);
        }

        // Each keystroke reports the text to the name listener and shows the clear icon only while
        // there is text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mHomeNameChangeListener != null) {
                    mHomeNameChangeListener.onNameChanged(s);
                }
                editText.showRight(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the current text so the name survives a rebind of the header row.
                if (!TextUtils.isEmpty(editText.getText().toString())){
                    mFamilyName = editText.getText().toString();
                }else {
                    mFamilyName = "";
                }
            }
        });
        // The clear icon resets the stored name and tells the listener about an empty name before
        // clearing the field.
        editText.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View v) {
                mFamilyName = "";
                if (mHomeNameChangeListener != null) {
                    mHomeNameChangeListener.onNameChanged("");
                }
                editText.setText("");
                editText.showRight(false);
            }
        });
        // On any focus change, the cursor is moved to the end of the current text.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Editable text = editText.getText();
                if (text != null) {
                    Selection.setSelection(text, editText.getText().length());
                }
            }
        });

        L.d("FamilyRoomListAdapter", "show map entrance: " + MapEntranceHelper.showMapEntrance());

        // The location row is hidden when the map entrance helper reports false.
        if (!MapEntranceHelper.showMapEntrance()) {
            dataViewHolder.itemLocation.setVisibility(View.GONE);
        }

        // The complete-creation variant also shifts the location text 20dp from the left.
        if (mForComplete) {
            //如果是完成页，就模仿左右偏移，和上下适配
          RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) dataViewHolder.tvLocation.getLayoutParams();
            lp2.leftMargin = SizeUtils.dp2px(20); //模拟偏移位置
            dataViewHolder.tvLocation.setLayoutParams(lp2);
        }

        //设置地区位置
        if (TextUtils.isEmpty(mLocation)) {
            dataViewHolder.tvLocation.setHint(mContext.getString(R.string.set_location));
        } else {
            dataViewHolder.tvLocation.setText(mLocation);
        }
        // The location text and its arrow both fire the same location-click callback.
        dataViewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationHeaderClickListener != null) {
                    mLocationHeaderClickListener.onLocationClick();
                }
            }
        });
        dataViewHolder.ivRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationHeaderClickListener != null) {
                    mLocationHeaderClickListener.onLocationClick();
                }
            }
        });
    }

    /**
     * Holds the header views. The clear icon starts hidden until a bind decides whether text is
     * present.
     */
    private static class HomeHeaderViewHolder extends RecyclerView.ViewHolder {
        CleanEditText editText;
        FrameLayout inputContainer;
        TextView tvLocation;
        ImageView ivRightArrow;
        RelativeLayout itemLocation;
        RelativeLayout itemName;
        public HomeHeaderViewHolder(View itemView) {
            super(itemView);
            editText = (CleanEditText)itemView.findViewById(R.id.et_home_name);
            inputContainer = (FrameLayout) itemView.findViewById(R.id.name_input_container);
            editText.showRight(false);
            tvLocation = (TextView)itemView.findViewById(R.id.tv_location);
            ivRightArrow =(ImageView)itemView.findViewById(R.id.iv_location_arrow);
            itemName = itemView.findViewById(R.id.family_creation_name_item);
            itemLocation = itemView.findViewById(R.id.family_creation_location_item);
        }
    }

    /**
     * Sets the fixed title text, the theme background and padding of 16dp left, 18dp top, 0 right
     * and 12dp bottom.
     */
    private void onBindSectionTitleViewHolder(RecyclerView.ViewHolder viewHolder) {
        HomeSectionTitleViewHolder dataViewHolder = ((HomeSectionTitleViewHolder) viewHolder);
        dataViewHolder.tvTitle.setText(mContext.getText(R.string.which_room_has_device));
        dataViewHolder.tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.thing_theme_color_b1));
        int originPaddingLeft = SizeUtils.dp2px(16);
        int newPaddingTop = SizeUtils.dp2px(18); //上下适配
        int originPaddingBottom = SizeUtils.dp2px(12);
        dataViewHolder.tvTitle.setPadding(originPaddingLeft, newPaddingTop, 0, originPaddingBottom);
    }

    private static class HomeSectionTitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        public HomeSectionTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Binds one room row, reading its bean from the list at the adapter position minus the three
     * leading rows.
     */
    private void onBindRoomTileViewHolder(RecyclerView.ViewHolder holder) {
        SimpleRoomViewHolder dataViewHolder = ((SimpleRoomViewHolder) holder);
        // For example, adapter position 5 maps to list index 2. This index is computed at bind
        // time and captured by the click handler below.
        int realPosition = holder.getAdapterPosition() - 3;
        dataViewHolder.tvRoomName.setText(mDataList.get(realPosition).name);

        // Applies the checked or unchecked look from the bean's sel flag.
        ThemeAdaptUtils.adaptCheckBox(dataViewHolder.ivRight, mDataList.get(realPosition).sel);

        // A tap flips sel on the bean and rebinds only this row. It then passes the whole list to
        // the state listener so the host can read every selection.
        dataViewHolder.ivRight.setOnClickListener(new View.OnClickListener(){
               @Override
               public void onClick(View v) {
                   //EN  Click status change
                   mDataList.get(realPosition).sel = !mDataList.get(realPosition).sel;

                   // EN Refresh the item
                   notifyItemChanged(dataViewHolder.getAdapterPosition());

                   if (mRoomListStateChangeListener != null) {
                       mRoomListStateChangeListener.onListStateChanged(mDataList);
                   }

           }
        });
    }

    static class SimpleRoomViewHolder extends RecyclerView.ViewHolder {
        TextView tvRoomName;
        ImageView ivRight;

        public SimpleRoomViewHolder(View itemView) {
            super(itemView);
            tvRoomName = (TextView)itemView.findViewById(R.id.tv_room);
            ivRight = (ImageView)itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * The footer only forwards taps on its "add other room" text to the host listener.
     */
    private void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        HomeAddOtherRoomVH dataViewHolder = ((HomeAddOtherRoomVH) holder);

        dataViewHolder.tvAddOtherRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddOtherRoomClickListener != null) {
                    mAddOtherRoomClickListener.onAddOtherRoom();
                }
            }
        });

    }


    /**
     * EN Activity for external exposure method
     */
    public void setOnHomeNameChangedListener(OnHomeNameChangeListener listener) {
        mHomeNameChangeListener = listener;
    }

    public void setOnAddOtherRoomClickListener (OnAddOtherRoomClickListener listener) {
        mAddOtherRoomClickListener = listener;
    }

    public void setOnLocationClickListener (OnLocationHeaderClickListener listener) {
        mLocationHeaderClickListener = listener;
    }

    public void setOnRoomListStateChangeListener(OnRoomListStateChangeListener listener) {
        mRoomListStateChangeListener = listener;
    }

    /**
     * Lets the host push header values back in. An empty or null location keeps the previous one,
     * while the family name is always replaced, even with an empty value. Only the header row is
     * then rebound.
     */
    public void notifyHeaderSetChanged (String newLocation, String newFamilyName) {
        if (!TextUtils.isEmpty(newLocation)) {
            this.mLocation = newLocation;
        }
        this.mFamilyName = newFamilyName;
        notifyItemChanged(getHeaderPosition());
    }

    /**
     * EN Define the interface
     */
    public interface OnHomeNameChangeListener {
        void onNameChanged(CharSequence name);
    }

    public interface OnLocationHeaderClickListener {
        void onLocationClick();
    }

    public interface OnAddOtherRoomClickListener {
        void onAddOtherRoom();
    }

    /**
     * Receives the full room list after each checkbox toggle, including the selection states that
     * have not changed.
     */
    public interface OnRoomListStateChangeListener {
        void onListStateChanged(List<RoomCheckBean> roomList);
    }

    static class HomeAddOtherRoomVH extends RecyclerView.ViewHolder {
        TextView tvAddOtherRoom;

        public HomeAddOtherRoomVH(View itemView) {
            super(itemView);
            tvAddOtherRoom = itemView.findViewById(R.id.tv_add_other_room);
        }
    }
}
