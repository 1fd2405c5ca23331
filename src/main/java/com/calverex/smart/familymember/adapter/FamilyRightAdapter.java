/*
 * Renders family-member role options as RecyclerView rows and, on a click, leaves only the clicked
 * role row selected. MenuItem.get builds the role rows from the viewer's role type and the
 * member's current role, pre-selecting the matching one. The adapter binds each row by its item
 * type, and the click handler updates the selection flags before handing the item to
 * OnItemClickListener. Room and scene rows show a footer instead of a check box.
 * switchCustomOptions shows or hides those rows together by flipping their display flag and
 * rebinding the list.
 */
package com.calverex.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.ui.kit.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, so selection changes made by clicks and display changes
 * made by switchCustomOptions are visible through that same list.
 */
public class FamilyRightAdapter extends RecyclerView.Adapter<FamilyRightAdapter.ItemViewHolder> {

    /**
     * Values for adapterType; binding compares against ADAPTER_TYPE_ADD to decide whether role
     * rows get an accessibility content description.
     */
    public static final int ADAPTER_TYPE_ADD = 0;

    public static final int ADAPTER_TYPE_LINK = 1;

    public static final int ADAPTER_TYPE_EDIT = 2;


    /**
     * Invoked after the click has been applied, so for a role row the selection flags already
     * reflect the new choice when the listener runs.
     */
    public interface OnItemClickListener {
        void onItemClick(FamilyRightAdapter adapter, MenuItem item);
    }

    private Context context;
    /**
     * Rows rendered by position; items are mutated in place rather than replaced.
     */
    private List<MenuItem> menuItems;

    private int adapterType;
    private OnItemClickListener onItemClickListener;

    public FamilyRightAdapter(Context context, int adapterType, List<MenuItem> menuItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapterType = adapterType;
        this.menuItems = menuItems;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the root of the row layout are not
        // applied as layout parameters.
        View view = View.inflate(context, com.calverex.smart.family.ui.kit.R.layout.family_recycle_item_right_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MenuItem menuItem = menuItems.get(position);

        // Role rows show title, subtitle and a themed check box driven by the selected flag; room
        // and scene rows show only the title plus the footer views. A type outside these five
        // leaves the holder's views as they were.
        switch (menuItem.type) {
            case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
            case MenuItem.ITEM_TYPE_MANAGER:
            case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
                holder.tvTitle.setText(menuItem.title);
                holder.tvSubTitle.setText(menuItem.subTitle);
                holder.tvSubTitle.setVisibility(View.VISIBLE);
                ThemeAdaptUtils.adaptCheckBox(holder.ivCheck, menuItem.isSelected());
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.tvFoot.setVisibility(View.GONE);
                holder.ivFoot.setVisibility(View.GONE);
                break;
            case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
            case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                holder.tvTitle.setText(menuItem.title);
                holder.tvSubTitle.setVisibility(View.GONE);
                holder.ivCheck.setVisibility(View.GONE);
                holder.tvFoot.setVisibility(View.VISIBLE);
                holder.ivFoot.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Only in add mode do manager and ordinary-member rows get a fixed description from string
        // resources; other mode and type combinations leave the view's description untouched.
        if(adapterType == ADAPTER_TYPE_ADD && menuItem.type == MenuItem.ITEM_TYPE_MANAGER){
            holder.itemView.setContentDescription(context.getResources().getString(com.calverex.smart.family.ui.kit.R.string.auto_test_addfamily_setCharacter_setadmin));
        }else if(adapterType == ADAPTER_TYPE_ADD && menuItem.type == MenuItem.ITEM_TYPE_NORMAL_MEMBER){
            holder.itemView.setContentDescription(context.getResources().getString(com.calverex.smart.family.ui.kit.R.string.auto_test_addfamily_setCharacter_setordinary));
        }

        // Hidden rows use INVISIBLE rather than GONE, so they still take up their space in the
        // list, and they are also disabled so they do not react to clicks.
        holder.itemView.setVisibility(menuItem.display ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setEnabled(menuItem.display);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, which the click handler reads back through
        // getItemViewType; onCreateViewHolder inflates the same layout whatever the type.
        return menuItems.get(position).type;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Sets display to open on every room and scene row and leaves role rows alone. For example,
     * with rows [manager, normal, rooms, scenes], passing false makes the last two invisible and
     * disabled. The full data-set notification makes onBindViewHolder apply the new flags to every
     * row.
     */
    public void switchCustomOptions(boolean open) {
        for (MenuItem menuItem : menuItems) {
            switch (menuItem.type) {
                case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
                case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                    menuItem.display = open;
                    break;
                default:
                    break;

            }
        }
        notifyDataSetChanged();
    }


    /**
     * Non-static so the click listener can read the adapter's menuItems and listener and call its
     * notify methods.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTitle;
        final TextView tvSubTitle;
        final TextView tvFoot;
        final ImageView ivFoot;
        final ImageView ivCheck;


        ItemViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvFoot = itemView.findViewById(R.id.tv_foot);
            ivFoot = itemView.findViewById(R.id.iv_foot);
            ivCheck = itemView.findViewById(R.id.iv_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, so
                    // such a click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MenuItem menuItem = menuItems.get(position);

                    //如果是权限项，清空旧选中
                    int itemType = getItemViewType();
                    switch (itemType) {
                        case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                        case MenuItem.ITEM_TYPE_MANAGER:
                        case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
                            // Every selected row in the list is cleared and rebound, including the
                            // clicked row if it was already selected. For example, with [manager
                            // selected, normal], clicking normal clears manager and notifies row
                            // 0, then selects normal and notifies row 1.
                            int size = menuItems.size();
                            for (int i = 0; i < size; i++) {
                                MenuItem item = menuItems.get(i);
                                if(item.isSelected()){
                                    item.setSelected(false);
                                    notifyItemChanged(i);
                                }
                            }

                            menuItem.setSelected(true);
                            notifyItemChanged(getAdapterPosition());

                            break;
                        // Room and scene rows change no state; the click is only forwarded to the
                        // listener.
                        case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
                        case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                            break;
                    }

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(FamilyRightAdapter.this, menuItem);
                    }

                }
            });
        }
    }

    /**
     * One row whose type and texts are fixed at construction, while display and selected change
     * during use. The constructor is package-private, so rows come from get or from code in this
     * package.
     */
    public static class MenuItem {

        /**
         * Source-retention lint annotation for fields or parameters that hold one of the five item
         * type constants.
         */
        @IntDef({ITEM_TYPE_MANAGER, ITEM_TYPE_NORMAL_MEMBER,ITEM_TYPE_CUSTOM_MEMBER, ITEM_TYPE_AVAILABLE_ROOMS, ITEM_TYPE_AVAILABLE_SCENES})
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface MenuItemType {
        }

        /**
         * 管理员权限
         */
        public static final int ITEM_TYPE_MANAGER = 0;
        /**
         * 普通权限
         */
        public static final int ITEM_TYPE_NORMAL_MEMBER = 1;

        /**
         * Custom role row; get adds it only when isFamilyRoleNative is true.
         */
        public static final int ITEM_TYPE_CUSTOM_MEMBER = 2;
        /**
         * 可管理房间权限
         */
        public static final int ITEM_TYPE_AVAILABLE_ROOMS = 3;
        /**
         * 可管理场景权限
         */
        public static final int ITEM_TYPE_AVAILABLE_SCENES = 4;


        public final int type;
        public final String title;
        public final String subTitle;
        public String foot;
        /**
         * Read on every bind for visibility and enabled state; set by the constructor and by
         * switchCustomOptions.
         */
        private boolean display;
        /**
         * Drives the check box on role rows; after a role-row click exactly one row in the list
         * has it set.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        MenuItem(int type, String title, String subTitle, String foot, boolean display) {
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.foot = foot;
            this.display = display;
        }

        /**
         * Builds role rows in display order: manager only when roleType is 2, ordinary member
         * always, custom only when isFamilyRoleNative is true. Every row is displayed. memberRole
         * picks the pre-selected row: 1 selects manager, 0 selects ordinary, -1 selects custom.
         * Any other value, or 1 without a manager row, leaves nothing selected. For example,
         * roleType 2, memberRole 0 and isFamilyRoleNative false give [manager, ordinary
         * (selected)].
         */
        public static List<MenuItem> get(Context ctx, boolean isFamilyRoleNative, int roleType, int memberRole, boolean isAuthEmpty) {

            List<MenuItem> menuItems = new ArrayList<>();

            //家庭拥有者可见
            if (roleType == 2) {
                MenuItem managerOption = new MenuItem(ITEM_TYPE_MANAGER, ctx.getString(com.calverex.smart.family.ui.kit.R.string.thing_manager), ctx.getString(com.calverex.smart.family.ui.kit.R.string.family_member_jurisdiction_manager_sub), "", true);
                managerOption.setSelected(memberRole == 1);
                menuItems.add(managerOption);
            }

            MenuItem normalOption = new MenuItem(ITEM_TYPE_NORMAL_MEMBER, ctx.getString(com.calverex.smart.family.ui.kit.R.string.family_ordinary_member), ctx.getString(com.calverex.smart.family.ui.kit.R.string.family_member_jurisdiction_normal_sub), "", true);
            normalOption.setSelected(memberRole == 0);
            menuItems.add(normalOption);

            //功能开启时才显示自定义权限
            if(isFamilyRoleNative){
                MenuItem customOption = new MenuItem(ITEM_TYPE_CUSTOM_MEMBER, ctx.getString(com.calverex.smart.family.ui.kit.R.string.family_member_jurisdiction_custom), ctx.getString(com.calverex.smart.family.ui.kit.R.string.family_member_jurisdiction_custom_sub), "", true);
                customOption.setSelected(memberRole == -1);
                menuItems.add(customOption);
            }

            return menuItems;
        }

    }


}
