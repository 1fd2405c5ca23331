/*
 * Drives a RecyclerView that shows one family member's settings as a header row, one row per
 * security device, and a footer row, all built from a single MemberWrapper. MemberWrapper takes
 * the member bean, the viewing user and that user's role, and works out which rows and arrows are
 * editable. The host pushes changes through the notify methods, which edit the shared wrapper and
 * then rebind only the header, or the whole list. Clicks go out through three listener interfaces.
 * The header listener must be set before the first header holder is created.
 */
package com.calverex.smart.familymember.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout: position 0 is the header, positions 1..n are the n security devices, and position
 * n+1 is the footer.
 */
public class FamilyMemberSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three view types are arbitrary distinct ids; they only have to differ from each other.
     */
    public static final int TYPE_FOOTER = 25;

    public static final int TYPE_HEADER = 23;

    public static final int TYPE_SECURITY_DEVICE = 24;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * May be replaced by null through notifySecurityDeviceData; getItemCount and getItemViewType
     * both treat null as an empty list.
     */
    private List<MemberDeviceBean> mSecurityProductList = new ArrayList<>();

    /**
     * The wrapper's MemberBean is edited in place by the notify methods, so the adapter and the
     * host share one object.
     */
    private MemberWrapper mMemberData;

    private OnMemberHeaderClickListener mHeaderClickListener;

    private OnMemberFooterClickListener mFooterClickListener;

    private OnSecurityDeviceClickListener mDeviceClickListener;

    /**
     * Found through the service registry and may be null, so every lookup that uses it falls back
     * to the plain resource URI.
     */
    private AbsDynamicDrawableService dynamicDrawableS;

    public FamilyMemberSettingAdapter(Context context, MemberWrapper memberBean) {
        this.dynamicDrawableS = (AbsDynamicDrawableService) MicroContext.findServiceByInterface(AbsDynamicDrawableService.class.getName());

        mContext = context;
        mMemberData = memberBean;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Any type other than header or footer falls through to the security-device layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            viewHolder = new MemberHeaderViewHolder(mLayoutInflater.inflate(R.layout.family_recycle_item_member_header, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            viewHolder = new MemberFooterViewHolder(mLayoutInflater.inflate(R.layout.family_recycle_item_member_footer, parent, false));
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_security_device, parent, false);
            viewHolder = new SecurityDeviceViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived from the position again, not taken from the holder, so the list size
        // must not change between layout and bind.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((MemberHeaderViewHolder) holder);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((MemberFooterViewHolder) holder);
                break;
            case TYPE_SECURITY_DEVICE:
                onBindDeviceViewHolder((SecurityDeviceViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Sets each header row's text, arrow visibility and layout from the wrapper flags. The order
     * matters, because later checks can undo earlier ones.
     */
    private void onBindHeaderViewHolder(MemberHeaderViewHolder holder) {
        holder.tvName.setText(mMemberData.member.getMemberName());
        if (mMemberData.isAdmin() || mMemberData.isOwn()) {
            holder.ivNameArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivNameArrow.setVisibility(View.GONE);
            // With the arrow gone, the name is pinned to the row's end edge so it does not float
            // where the arrow was.
            layoutAfterViewGone(holder.tvName);
        }

        if (TextUtils.isEmpty(mMemberData.member.getHeadUrl())) {
            int defaultIconId = R.drawable.personal_user_icon_default;
            Uri uri = UriUtil.getUriForResourceId(defaultIconId);
            // A themed URI from the service wins over the default icon; a null result from it
            // falls back to the packaged resource.
            if (dynamicDrawableS != null) {
                uri = dynamicDrawableS.swapRes2Uri(defaultIconId);
                if (uri == null) {
                    uri = UriUtil.getUriForResourceId(defaultIconId);
                }
            }
            holder.ivAvatar.setImageURI(uri);
        } else {
            holder.ivAvatar.setImageURI(Uri.parse(mMemberData.member.getHeadUrl()));
        }
        holder.tvAccount.setText(mMemberData.getAccountInfo(mContext));
        // The account arrow shows only for an admin viewing a member who has a member id but no
        // linked account.
        if (TextUtils.isEmpty(mMemberData.member.getAccount()) &&
                mMemberData.isAdmin() &&
                mMemberData.member.getMemberId() != 0) {
            holder.ivAccountArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivAccountArrow.setVisibility(View.GONE);

            // A temporary user keeps the default text alignment, because the arrow is turned back
            // on just below.
            if (!mMemberData.isTemporaryUser()) {
                layoutAfterViewGone(holder.tvAccount);
            }
        }

        // This runs after the block above, so for a temporary user the arrow is always visible,
        // whatever the account, admin and id checks gave.
        if (mMemberData.isTemporaryUser()) {
            holder.ivAccountArrow.setVisibility(View.VISIBLE);
        }

        // The role row depends only on having a linked account. An empty account hides it
        // entirely.
        if (TextUtils.isEmpty(mMemberData.member.getAccount())) {
            holder.rlRole.setVisibility(View.GONE);
        } else {
            holder.rlRole.setVisibility(View.VISIBLE);
            holder.tvRole.setText(FamilyRightUtils.getMemberTypeNameRes(mMemberData.getMemberData().getRole()));

            if (mMemberData.isDisable()) {
                holder.ivRoleArrow.setVisibility(View.GONE);
                layoutAfterViewGone(holder.tvRole);
            } else {
                holder.ivRoleArrow.setVisibility(View.VISIBLE);
            }
        }

        // The room and scene rows appear only when the member's role is the custom value (-1) and
        // the editor outranks the member.
        if (mMemberData.isCustomized() && mMemberData.isAdmin()) {
            holder.rlRoom.setVisibility(View.VISIBLE);
            holder.rlScene.setVisibility(View.VISIBLE);

            // A count of 0 shows empty text rather than "0"; a count of 3 shows "3".
            holder.tvRoomCount.setText(mMemberData.getAvailableRoom().getCount() == 0 ? "" : ("" + mMemberData.getAvailableRoom().getCount()));
            holder.tvSceneCount.setText(mMemberData.getAvailableScene().getCount() == 0 ? "" : ("" + mMemberData.getAvailableScene().getCount()));

            if (mMemberData.isDisable()) {
                holder.ivRoomOperate.setVisibility(View.GONE);
                holder.ivSceneOperate.setVisibility(View.GONE);

                layoutAfterViewGone(holder.tvRoomCount);
                layoutAfterViewGone(holder.tvSceneCount);
            } else {
                holder.ivRoomOperate.setVisibility(View.VISIBLE);
                holder.ivSceneOperate.setVisibility(View.VISIBLE);

                // A positive count shows the arrow tinted with the themed arrow color. Otherwise
                // the add icon is wrapped in a layered drawable and any old tint is cleared, which
                // matters because holders are reused.
                if (mMemberData.getAvailableRoom().getCount() > 0) {
                    holder.ivRoomOperate.setImageResource(mMemberData.getAvailableRoom().getImageRes());
                    holder.ivRoomOperate.setColorFilter(ContextCompat.getColor(mContext, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.ivRoomOperate.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(mContext, mMemberData.getAvailableRoom().getImageRes(), true));
                    holder.ivRoomOperate.setColorFilter(null);
                }

                if (mMemberData.getAvailableScene().getCount() > 0) {
                    holder.ivSceneOperate.setImageResource(mMemberData.getAvailableScene().getImageRes());
                    holder.ivSceneOperate.setColorFilter(ContextCompat.getColor(mContext, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.ivSceneOperate.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(mContext, mMemberData.getAvailableScene().getImageRes(), true));
                    holder.ivSceneOperate.setColorFilter(null);
                }

                // Icon size comes from AvailableExtraData in dp: 8x14 for the arrow, 22x22 for the
                // add icon.
                RelativeLayout.LayoutParams roomLayoutParams = (RelativeLayout.LayoutParams) holder.ivRoomOperate.getLayoutParams();
                roomLayoutParams.width = SizeUtils.dp2px(mMemberData.getAvailableRoom().getImageWidth());
                roomLayoutParams.height = SizeUtils.dp2px(mMemberData.getAvailableRoom().getImageHeight());
                holder.ivRoomOperate.setLayoutParams(roomLayoutParams);
                RelativeLayout.LayoutParams sceneLayoutParams = (RelativeLayout.LayoutParams) holder.ivSceneOperate.getLayoutParams();
                sceneLayoutParams.width = SizeUtils.dp2px(mMemberData.getAvailableScene().getImageWidth());
                sceneLayoutParams.height = SizeUtils.dp2px(mMemberData.getAvailableScene().getImageHeight());
                holder.ivSceneOperate.setLayoutParams(sceneLayoutParams);
            }
        } else {
            holder.rlRoom.setVisibility(View.GONE);
            holder.rlScene.setVisibility(View.GONE);
        }

        // The section title sits in the header, so it is hidden when no devices will follow.
        if (mSecurityProductList == null || mSecurityProductList.size() == 0) {
            holder.tvSecurityTitle.setVisibility(View.GONE);
        } else {
            holder.tvSecurityTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds ALIGN_PARENT_END to a view inside a RelativeLayout and reapplies the params. It throws
     * a ClassCastException if the parent is another layout type.
     */
    private void layoutAfterViewGone(View target) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        target.setLayoutParams(layoutParams);
    }

    private void onBindFooterViewHolder(MemberFooterViewHolder holder) {
        // Invite again and cancel show only when the member has no member id (0 or below) and the
        // editor may edit them.
        if (mMemberData.member.getMemberId() <= 0 && !mMemberData.isDisable()) {
            holder.llInvitationOperation.setVisibility(View.VISIBLE);
        } else {
            holder.llInvitationOperation.setVisibility(View.GONE);
        }

        // Remove is hidden for a member id of exactly 0, so a negative id can still show remove.
        if (mMemberData.isDisable() || mMemberData.member.getMemberId() == 0) {
            holder.tvRemoveMember.setVisibility(View.GONE);
        } else {
            holder.tvRemoveMember.setVisibility(View.VISIBLE);
        }

        // The footer listener is read at bind time. Setting it later works after the next footer
        // rebind.
        if (mFooterClickListener == null)
            return;

        holder.tvInviteAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onInviteAgain();
            }
        });
        holder.tvCancelInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onInvitationCancel();
            }
        });

        holder.tvRemoveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onMemberRemove();
            }
        });
    }

    /**
     * Devices start at adapter position 1, so position p reads list index p - 1. With 3 devices,
     * positions 1 to 3 map to indexes 0 to 2.
     */
    private void onBindDeviceViewHolder(SecurityDeviceViewHolder holder, int position) {
        MemberDeviceBean memberDevice = mSecurityProductList.get(position - 1);

        if (TextUtils.isEmpty(memberDevice.icon)) {
            int defaultIconId = R.drawable.personal_user_icon_default;
            Uri uri = UriUtil.getUriForResourceId(defaultIconId);
            if (dynamicDrawableS != null) {
                uri = dynamicDrawableS.swapRes2Uri(defaultIconId);
                if (uri == null) {
                    uri = UriUtil.getUriForResourceId(defaultIconId);
                }
            }
            holder.ivDevice.setImageURI(uri);
        } else {
            holder.ivDevice.setImageURI(Uri.parse(memberDevice.icon));
        }
        holder.tvDeviceName.setText(memberDevice.deviceName);
        holder.tvRoomName.setText(memberDevice.room);
        // A relation value of 0 shows the unbound text; any other value shows bound.
        holder.tvRelation.setText(memberDevice.relation == 0 ?
                R.string.family_relation_unbind : R.string.family_relation_bind);

        // The arrow follows canOperate, which depends only on the editor's role, not on which
        // member is shown.
        if (mMemberData.isCanOperate()) {
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
            layoutAfterViewGone(holder.tvRelation);
        }

        // The captured device and a null check at click time let the listener be set or cleared
        // after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDeviceClickListener) {
                    mDeviceClickListener.onDeviceClick(memberDevice.devId);
                }
            }
        });
    }

    /**
     * With 2 devices: position 0 is the header, 1 and 2 are devices, and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;

        if (position > 0 && mSecurityProductList != null && mSecurityProductList.size() > 0 &&
                position <= mSecurityProductList.size())
            return TYPE_SECURITY_DEVICE;

        return TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // Header and footer are always present, so an empty or null list still gives 2 rows.
        return mSecurityProductList != null ?
                2 + mSecurityProductList.size() : 2;
    }

    public MemberWrapper getMemberWrapper() {
        return mMemberData;
    }

    /**
     * Keeps the given list reference, not a copy. A full refresh is needed because the device
     * count also moves the footer.
     */
    public void notifySecurityDeviceData(List<MemberDeviceBean> data) {
        mSecurityProductList = data;

        notifyDataSetChanged();
    }

    /**
     * Swaps in a new wrapper and redraws only the header; footer and device rows keep their old
     * binding until they are rebound.
     */
    public void notifyHeaderDataSetChanged(MemberWrapper data) {
        mMemberData = data;

        notifyHeaderDataSetChanged();
    }

    private void notifyHeaderDataSetChanged() {
        notifyItemChanged(0);
    }

    /**
     * The name and account setters below change the shared bean and redraw the header. Flags that
     * MemberWrapper computed at construction are not recomputed.
     */
    public void notifyMemberNameSetChanged(String name) {
        mMemberData.member.setMemberName(name);

        notifyHeaderDataSetChanged();
    }

    public void notifyAccountSetChanged(String account) {
        mMemberData.getMemberData().setAccount(account);

        notifyHeaderDataSetChanged();
    }

    /**
     * The count also decides the icon and its size; see updateAvailableData.
     */
    public void notifyAvailableRooms(int count) {
        mMemberData.getAvailableRoom().updateAvailableData(count);

        notifyHeaderDataSetChanged();
    }

    public void notifyAvailableScenes(int count) {
        mMemberData.getAvailableScene().updateAvailableData(count);

        notifyHeaderDataSetChanged();
    }

    /**
     * After a role change isCustomized reflects the new role at once, but isAdmin and isDisable
     * keep their construction-time values.
     */
    public void notifyRoleSetChanged(int role) {
        mMemberData.getMemberData().setRole(role);

        notifyHeaderDataSetChanged();
    }

    public void setOnMemberHeaderClickListener(OnMemberHeaderClickListener listener) {
        mHeaderClickListener = listener;
    }

    public void setOnMemberFooterClickListener(OnMemberFooterClickListener listener) {
        mFooterClickListener = listener;
    }

    public void setOnSecurityDeviceClickListener(OnSecurityDeviceClickListener listener) {
        mDeviceClickListener = listener;
    }

    /**
     * The header's click listeners are attached once, in the constructor. If mHeaderClickListener
     * is still null then, these rows never get click handlers, even after a later bind.
     */
    class MemberHeaderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlName, rlAccount, rlRole;

        ImageView ivNameArrow, ivAccountArrow, ivRoleArrow, ivRoomOperate, ivSceneOperate;

        SimpleDraweeView ivAvatar;

        RelativeLayout rlRoom, rlScene;

        TextView tvName, tvAccount, tvRole, tvRoomCount, tvSceneCount, tvSecurityTitle;

        public MemberHeaderViewHolder(View view) {
            super(view);

            rlName = view.findViewById(R.id.rl_member_name);
            rlAccount = view.findViewById(R.id.rl_linked_account);
            rlRole = view.findViewById(R.id.rl_member_role);

            ivAvatar = view.findViewById(R.id.iv_head_icon);

            rlRoom = view.findViewById(R.id.rl_family_rooms);
            rlScene = view.findViewById(R.id.rl_family_scenes);

            tvName = view.findViewById(R.id.tv_member_name);
            tvAccount = view.findViewById(R.id.tv_member_account);
            tvRole = view.findViewById(R.id.tv_member_role);
            tvRoomCount = view.findViewById(R.id.tv_room_count);
            tvSceneCount = view.findViewById(R.id.tv_scene_count);
            tvSecurityTitle = view.findViewById(R.id.tv_security_section_title);

            ivNameArrow = view.findViewById(R.id.iv_name_arrow);
            ivAccountArrow = view.findViewById(R.id.iv_account_arrow);
            ivRoleArrow = view.findViewById(R.id.iv_role_arrow);

            ivRoomOperate = view.findViewById(R.id.iv_rooms_operate);
            ivSceneOperate = view.findViewById(R.id.iv_scenes_operate);

            initListeners();
        }

        private void initListeners() {
            if (mHeaderClickListener == null)
                return;

            rlName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onMemberNameClick();
                }
            });

            rlAccount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onLinkedAccountClick();
                }
            });

            rlRole.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onMemberRoleClick();
                }
            });

            rlRoom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onRoomElementClick();
                }
            });

            rlScene.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onSceneElementClick();
                }
            });
        }
    }

    /**
     * Only finds the footer views; all visibility and click wiring happens in
     * onBindFooterViewHolder.
     */
    static class MemberFooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvInviteAgain, tvCancelInvite, tvRemoveMember;

        LinearLayout llInvitationOperation;

        public MemberFooterViewHolder(View view) {
            super(view);

            llInvitationOperation = view.findViewById(R.id.ll_invite_operation);
            tvInviteAgain = view.findViewById(R.id.tv_invite_again);
            tvCancelInvite = view.findViewById(R.id.tv_invite_cancel);
            tvRemoveMember = view.findViewById(R.id.tv_remove_member);
        }
    }

    static class SecurityDeviceViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivDevice;

        TextView tvDeviceName, tvRoomName, tvRelation;

        ImageView ivArrow;

        public SecurityDeviceViewHolder(View view) {
            super(view);

            ivDevice = view.findViewById(R.id.iv_device);
            tvRoomName = view.findViewById(R.id.tv_room_name);
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            tvRelation = view.findViewById(R.id.tv_device_relation);

            ivArrow = view.findViewById(R.id.iv_arrow);
        }
    }

    public interface OnMemberFooterClickListener {
        void onInviteAgain();
        void onInvitationCancel();
        void onMemberRemove();
    }

    public interface OnMemberHeaderClickListener {
        void onMemberNameClick();
        void onLinkedAccountClick();
        void onMemberRoleClick();
        void onRoomElementClick();
        void onSceneElementClick();
    }

    public interface OnSecurityDeviceClickListener {
        void onDeviceClick(String deviceId);
    }

    /**
     * Joins the shown member, the viewing user and that user's role, and derives the permission
     * flags the adapter binds against.
     */
    public static class MemberWrapper {

        private MemberBean member;

        /**
         * Every flag except isCustom is fixed when the wrapper is built.
         */
        private boolean isOwn, isCustom = false, isAdmin, canOperate, isDisable;

        private AvailableExtraData availableRoom, availableScene;

        private User editor;

        private int editorRole;

        /**
         * The editor must not be null here, because init reads its uid right away. Later methods
         * still check for null.
         */
        public MemberWrapper(MemberBean member, int currentUserRole, User editor) {
            this.member = member;
            this.editorRole = currentUserRole;
            this.editor = editor;

            init();
        }

        private void init() {
            // Uids are compared with TextUtils.equals, so two null uids count as the same user.
            isOwn = TextUtils.equals(editor.getUid(), member.getUid());

            isCustom = member.getRole() == -1;

            canOperate = editorRole >= 1;

            // The editor must outrank the member with a role of at least 1. For example, editor
            // role 2 and member role 1 give true, while equal roles give false.
            isAdmin = member.getRole() < editorRole && editorRole >= 1;

            // Same as isOwn || !isAdmin: editing is blocked for the editor's own entry and for
            // anyone they do not outrank.
            isDisable = !(!isOwn && isAdmin);

            // Both extras start at count 0 with the 22x22 add icon until the host reports real
            // counts.
            availableRoom = new AvailableExtraData(0, R.drawable.family_add_icon,
                    22, 22);

            availableScene = new AvailableExtraData(0, R.drawable.family_add_icon,
                    22, 22);
        }

        public boolean isCanOperate() {
            return canOperate;
        }

        public boolean isOwn() {
            return isOwn;
        }

        /**
         * Recomputed on every call from the current role, unlike the other flags.
         */
        public boolean isCustomized() {
            isCustom = member.getRole() == -1;
            return isCustom;
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public boolean isDisable() {
            return isDisable;
        }

        public MemberBean getMemberData() {
            return member;
        }

        /**
         * 获取关联帐号信息
         */
        private String getAccountInfo(Context context){
            // Later checks override earlier ones: a temporary self-view beats the invitation
            // state, which beats the stored account or the unbound text.
            String account = TextUtils.isEmpty(member.getAccount()) ?
                    context.getString(R.string.family_relation_unbind) : member.getAccount();

            //标识邀请合并的用户 用户id为0 并且邀请合并成员id不为0（已初始化）
            if (member.getMemberId() == 0 && member.getInvitationId() > 0) {  //MemberStatus 4表示无效邀请
                account = context.getString(member.getMemberStatus() == 4?R.string.family_invitation_invalid:R.string.home_wait_join);
            }
            // The same temporary-user test as isTemporaryUser, written out again.
            if (editor != null && editor.getUserType() == 8 &&  //8是临时用户
                    TextUtils.equals(member.getUid(), editor.getUid())) {
                account = context.getString(R.string.family_not_login);
            }
            return account;
        }

        /**
         * 是否是临时用户
         */
        public boolean isTemporaryUser(){
            return editor != null && editor.getUserType() == 8 &&  //8是临时用户
                    TextUtils.equals(member.getUid(), editor.getUid());
        }

        public void setAccount(String account) {
            member.setAccount(account);
        }

        public AvailableExtraData getAvailableRoom() {
            return availableRoom;
        }

        public AvailableExtraData getAvailableScene() {
            return availableScene;
        }

        /**
         * Holds a count and the icon shown beside the room or scene row; the icon and its size
         * change with the count.
         */
        public static class AvailableExtraData {

            private int count;

            private int imageRes;

            private int imageWidth;

            private int imageHeight;

            /**
             * @param imageRes 显示在功能元素右侧的图标
             */
            public AvailableExtraData(int count, int imageRes, int imageWidth, int imageHeight) {
                this.count = count;
                this.imageRes = imageRes;
                this.imageWidth = imageWidth;
                this.imageHeight = imageHeight;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getImageRes() {
                return imageRes;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            /**
             * Any nonzero count, including a negative one, switches to the 8x14 arrow; exactly 0
             * switches back to the 22x22 add icon.
             */
            public void updateAvailableData(int count) {
                this.count = count;

                if (count != 0) {
                    imageRes = R.drawable.family_arrow;
                    imageWidth = 8;
                    imageHeight = 14;
                } else {
                    imageRes = R.drawable.family_add_icon;
                    imageWidth = 22;
                    imageHeight = 22;
                }
            }
        }
    }
}
