/*
 * Drives the family settings list: one header row with the family name, room count and location,
 * then one row per family member, then a footer row with the add-member, transfer-owner and
 * leave/delete actions. Callers push data through notifyDataSetChanged(members, isAdmin),
 * updateHead and the owner and transfer setters. onBindViewHolder reads these fields on every
 * bind, so setters that don't notify take effect only on the next rebind. Clicks are not handled
 * here but forwarded: member rows send the tapped MemberBean to OnItemClickListener, and header
 * and footer rows call OnHeadFootClickListener. Member rows turn the member's status code and
 * invitation fields into account text, colors and role text.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.share.ShareExpiryDateFormatter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.utils.MapEntranceHelper;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService;
import com.calverex.smart.uispecs.component.AdaptiveItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭设置适配器
 */
public class FamilySettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type codes that getItemViewType derives from position alone, so position 0 is always
     * the header and the footer follows the last member.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_MEMBERS = 1;
    private static final int TYPE_FOOT = 2;
    private OnItemClickListener mListener;
    private Context mContext;
    private FamilyBean mFamilyBean;
    /**
     * Read at click time by the header and footer holders, so it can be set after those holders
     * are created.
     */
    private OnHeadFootClickListener mHeadFootListener;


    /**
     * Replaces the member list reference and the admin flag together, then rebinds every row. A
     * full rebind is needed because admin status also changes the header arrows and the footer's
     * add-member button. A null list is stored as is, and getItemCount then reports only the
     * header and footer.
     */
    public void notifyDataSetChanged(List<MemberBean> members, boolean isAdmin)
    {
        this.members = members;
        this.isAdmin = isAdmin;
        super.notifyDataSetChanged();
    }

    /**
     * Member rows read this list at index position - 1 because position 0 is the header.
     */
    private List<MemberBean> members = new ArrayList<>();
    private boolean isAdmin;
    /**
     * Footer-only flag; its setter stores the value without notifying, so the footer needs a
     * rebind before it reflects the change.
     */
    private boolean showTransferButton;
    /// 是否是家庭拥有者
    private boolean isOwner;
    /**
     * Plugin service resolved when the adapter is created; both constructors use it at once to
     * capture the current user.
     */
    private IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);



    /**
     * Snapshot of the logged-in user taken in the constructor; member rows compare its uid and
     * user type with each member, and a null user skips that check.
     */
    private User currentUser;
    /**
     * Theming service located by interface name; it may be null, in which case default avatars use
     * the plain resource URI.
     */
    private AbsDynamicDrawableService dynamicDrawableS = (AbsDynamicDrawableService) MicroContext.findServiceByInterface(
            AbsDynamicDrawableService.class.getName()
    );


    /**
     * Controls only the footer's transfer-owner row; no notify is issued here.
     */
    public void setShowTransferButton(boolean showTransferButton) {
        this.showTransferButton = showTransferButton;
    }

    /**
     * Selects the footer's leave text (family_delete for the owner, family_remove otherwise) on
     * the next footer bind; no notify is issued here.
     */
    public void setOwner(boolean owner)
    {
        isOwner = owner;
    }

    /**
     * Without a FamilyBean the header shows only its titles until updateHead supplies one.
     */
    public FamilySettingAdapter(Context context)
    {
        this.mContext = context;
        currentUser = userPlugin.getUserInstance().getUser();
    }

    public FamilySettingAdapter(Context context,FamilyBean familyBean)
    {
        this.mContext = context;
        this.mFamilyBean = familyBean;
        currentUser = userPlugin.getUserInstance().getUser();
    }


    /**
     * Stores the new family and rebinds only position 0, which is always the header; member and
     * footer rows are untouched.
     */
    public void updateHead(FamilyBean familyBean)
    {
        this.mFamilyBean = familyBean;
        notifyItemChanged(0);
    }


    @Override
    public int getItemCount()
    {
        // One header plus one footer around the members. For example, 3 members give 5 rows: 0 is
        // the header, 1 to 3 are members, 4 is the footer; a null list gives 2.
        return members != null ? 2 + members.size() : 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0) return TYPE_HEAD;
        // Any position past the members is the footer. For example, with 3 members position 4
        // fails position <= 3 and becomes TYPE_FOOT; with an empty list position 1 is the footer.
        if (position > 0 && members.size() > 0 && position <= members.size()) return TYPE_MEMBERS;
        else return TYPE_FOOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case TYPE_HEAD:
                // Inflated with a null root, so the RecyclerView supplies default layout params
                // for the row.
                View headView = View.inflate(mContext, R.layout.family_recycle_item_setting_head, null);
                return new HeadViewHolder(headView);
            case TYPE_MEMBERS:
                View view = View.inflate(mContext, R.layout.family_recycle_item_member, null);
                return new MemberViewHolder(view);
            case TYPE_FOOT:
                View bottomView = View.inflate(mContext, R.layout.family_recycle_item_setting_bottom, null);
                return new FootViewHolder(bottomView);
            default:
                break;


        }
        // An unknown view type falls back to a member row.
        View view = View.inflate(mContext, R.layout.family_recycle_item_member, null);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            case TYPE_HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // Without a family bean the subtitles are not written; only the arrows and the
                // map-entrance visibility below are applied.
                if(mFamilyBean!=null){
                    headViewHolder.aiv_family_name.setSubtitle(mFamilyBean.getFamilyName());
                    List roomBeans =mFamilyBean.getRooms();
                    // The _room string's %s placeholder is replaced by the room count; for
                    // example, 4 rooms put 4 in place of %s, and a null room list shows 0.
                    headViewHolder.aiv_room_manage.setSubtitle(roomBeans!=null ?mContext.getString(R.string._room).replace("%s",roomBeans.size()+"")
                            :mContext.getString(R.string._room).replace("%s","0"));
                    // With an address, the subtitle is set to the location city only when that
                    // city is non-empty; without an address the subtitle prompts the user to go
                    // set the location.
                    if(!TextUtils.isEmpty(mFamilyBean.getAddress())){
                        L.d("FamilySettingAdapter","getLocationCity:"+mFamilyBean.getLocationCity());
                        if(!TextUtils.isEmpty(mFamilyBean.getLocationCity())){
                            headViewHolder.aiv_family_location.setSubtitle(mFamilyBean.getLocationCity());
                        }
                    }else{
                        headViewHolder.aiv_family_location.setSubtitle(mContext.getString(R.string.thing_family_set_family_location_gosetting));
                    }
                }
                // Arrows show only for admins; both branches set them explicitly because holders
                // are reused across binds.
                if(!isAdmin){
                    headViewHolder.aiv_family_name.hideArrow();
                    headViewHolder.aiv_room_manage.hideArrow();
                    headViewHolder.aiv_family_location.hideArrow();
                }else{
                    headViewHolder.aiv_family_name.showArrow();
                    headViewHolder.aiv_room_manage.showArrow();
                    headViewHolder.aiv_family_location.showArrow();
                }

                /*
                 *  show map entrance
                 */
                L.d("FamilySettingAdapter", "show map entrance: " + MapEntranceHelper.showMapEntrance());
                // When the map entrance is disabled, the location row is hidden.
                if(!MapEntranceHelper.showMapEntrance()) {
                    headViewHolder.aiv_family_location.setVisibility(View.GONE);
                }

                break;
            case TYPE_MEMBERS:

                MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
                final MemberBean memberBean = members.get(position - 1);

                // An empty head URL shows the default avatar. The theming service may swap it for
                // a themed URI, and a null swap result falls back to the plain resource URI.
                if (TextUtils.isEmpty(memberBean.getHeadUrl()))
                {
                    int resId = R.drawable.personal_user_icon_default;
                    Uri uri = UriUtil.getUriForResourceId(resId);
                    if(null!= dynamicDrawableS){
                        uri = dynamicDrawableS.swapRes2Uri(resId);
                        if(uri == null){
                            uri = UriUtil.getUriForResourceId(resId);
                        }
                    }
                    memberViewHolder.mIvHeadIcon.setImageURI(uri);
                } else
                {
                    memberViewHolder.mIvHeadIcon.setImageURI(Uri.parse(memberBean.getHeadUrl()));
                }
                memberViewHolder.tv_member_name.setText(memberBean.getMemberName());
                // Visibility and text colors are reset before the status switch on every bind.
                // Status 3 hides the row and statuses 1 and 4 apply the warning color, and a
                // recycled holder would otherwise keep those changes.
                memberViewHolder.itemView.setVisibility(View.VISIBLE);
                memberViewHolder.tv_member_account.setTextColor(mContext.getResources().getColor(R.color.family_themed_list_item_subtitle_color));
                memberViewHolder.tv_admin.setTextColor(mContext.getResources().getColor(R.color.family_themed_list_item_subtitle_color));

                // Status 2 shows the account when it is non-empty, 3 hides the whole row, 1 shows
                // the waiting-to-join text, 4 shows invalid-invitation text in the warning color,
                // and any other code hides the account line.
                switch (memberBean.getMemberStatus())
                {
                    case 2://接受邀请
                        if (TextUtils.isEmpty(memberBean.getAccount()))
                        {
                            memberViewHolder.tv_member_account.setVisibility(View.GONE);
                        } else
                        {
                            memberViewHolder.tv_member_account.setVisibility(View.VISIBLE);
                            memberViewHolder.tv_member_account.setText(memberBean.getAccount());
                        }

                        break;
                    case 3:
                        memberViewHolder.itemView.setVisibility(View.GONE);
                        break;
                    case 1://邀请等待加入
                        memberViewHolder.tv_member_account.setVisibility(View.VISIBLE);
                        memberViewHolder.tv_member_account.setText(mContext.getString(R.string.home_wait_join));
                        // A member id of 0 with a positive invitation id is the pending-invitation
                        // case. Its role text, which getMemberRoleName turns into the validity
                        // period, is drawn in the warning color.
                        if(memberBean.getMemberId() == 0 && memberBean.getInvitationId() >0){
                            memberViewHolder.tv_admin.setTextColor(mContext.getResources().getColor
                                    (R.color.family_themed_warning_color));
                        }
                        break;
                    case 4:
                        memberViewHolder.tv_member_account.setVisibility(View.VISIBLE);
                        memberViewHolder.tv_member_account.setTextColor(mContext.getResources().getColor(R.color.family_themed_warning_color));
                        memberViewHolder.tv_member_account.setText(mContext.getResources().getString(R.string.family_invitation_invalid));
                        break;
                    default:
                        memberViewHolder.tv_member_account.setVisibility(View.GONE);
                        break;
                }
                // Set after the switch, so pending invitations show their validity period and
                // other members their role name.
                memberViewHolder.tv_admin.setText(getMemberRoleName(memberBean));
                // A new listener is attached on each bind and captures this bind's memberBean, so
                // the click reports the member the row shows now.
                memberViewHolder.rl_family_member.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mListener != null)
                        {
                            mListener.onItemClick(memberBean);
                        }
                    }
                });
                memberViewHolder.rl_family_member.setContentDescription(mContext.getString(R.string.auto_test_familyset_memberlist));

                // When the current user's type is 8 and this row's uid matches, the account text
                // becomes family_not_login. This overrides what the status switch wrote but leaves
                // its visibility as the switch set it.
                if(null!= currentUser) {
                    if (currentUser.getUserType() == 8 && TextUtils.equals(memberBean.getUid(), currentUser.getUid())) {
                        memberViewHolder.tv_member_account.setText(R.string.family_not_login);
                    }
                }

                break;
            case TYPE_FOOT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                
                // Adding members is offered only to admins.
                if (!isAdmin) {
                    footViewHolder.tv_add_member.setVisibility(View.GONE);
                } else {
                    footViewHolder.tv_add_member.setVisibility(View.VISIBLE);
                }

                if(showTransferButton) {
                    footViewHolder.rl_transfer_owner.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.rl_transfer_owner.setVisibility(View.GONE);
                }
                // The same leave control reads delete for the owner and remove for others; either
                // way its click goes to onLeaveFamilyClick.
                footViewHolder.tv_leave_family.setText(isOwner ? R.string.family_delete : R.string.family_remove);
                break;
            default:
                break;
        }
    }

    /**
     * Pending invitations (member id 0, invitation id above 0) show how long the invitation stays
     * valid, formatted from validTime; everyone else gets a role name.
     */
    private String getMemberRoleName(MemberBean memberBean) {
        if (memberBean.getMemberId() == 0 && memberBean.getInvitationId() > 0) {
            return ShareExpiryDateFormatter.getDatePeriod(mContext, memberBean.getValidTime());
        } else {
            return getMemberRoleName(memberBean.getRole());
        }
    }

    /**
     * Role 1 maps to the manager label and 2 to the owner label; any other role gives an empty
     * string, so those members show no role text.
     */
    private String getMemberRoleName(int role)
    {
        if (role == 1) return mContext.getString(R.string.thing_manager);
        if (role == 2) return mContext.getString(R.string.thing_owner);
        return "";
    }

    public void setOnItemClick(OnItemClickListener listener)
    {
        this.mListener = listener;
    }

    public void setOnHeadFootClickListener(OnHeadFootClickListener listener)
    {
        this.mHeadFootListener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(MemberBean bean);
    }

    /**
     * Implemented by the hosting screen; header rows call the name, room and location methods, and
     * the footer calls leave, add-member and transfer.
     */
    public interface OnHeadFootClickListener
    {
        void onLeaveFamilyClick();

        void onRoomManageClick();

        void onAddShareClick();

        void onAddMemberClick();
        
        void onFamilyNameClick();

        void onLocationClick();

        void onTransferClick();
    }

    /**
     * Inner class so its handlers reach the adapter's mHeadFootListener and mContext; titles and
     * listeners are set once per holder, while subtitles and arrows are set on bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder
    {
        AdaptiveItemView aiv_family_name, aiv_room_manage, aiv_family_location;

        public HeadViewHolder(View itemView)
        {
            super(itemView);
            aiv_family_name = itemView.findViewById(R.id.aiv_family_name);
            aiv_room_manage = itemView.findViewById(R.id.aiv_room_manage);
            aiv_family_location = itemView.findViewById(R.id.aiv_family_location);

            aiv_family_name.setTitle(R.string.family_name);
            aiv_room_manage.setTitle(R.string.room_manage);
            aiv_family_location.setTitle(R.string.family_location);

            // These header handlers call mHeadFootListener without a null check, so the listener
            // must be set before the header can be tapped.
            aiv_family_name.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mHeadFootListener.onFamilyNameClick();
                }
            });
            aiv_family_name.setContentDescription(mContext.getString(R.string.auto_test_familyset_name));
            aiv_room_manage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mHeadFootListener.onRoomManageClick();
                }
            });
            aiv_room_manage.setContentDescription(mContext.getString(R.string.auto_test_familyset_room));
            aiv_family_location.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mHeadFootListener.onLocationClick();
                }
            });
            aiv_family_location.setContentDescription(mContext.getString(R.string.auto_test_familyset_location));
        }

    }

    /**
     * Only caches views; all member-specific content is written in onBindViewHolder.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder
    {
        public MemberViewHolder(View view)
        {
            super(view);
            mIvHeadIcon = view.findViewById(R.id.iv_head_icon);
            mIvHeadIcon.setImageAlpha(255);
            tv_member_name = view.findViewById(R.id.member_name);
            tv_member_account = view.findViewById(R.id.member_account);
            rl_family_member = view.findViewById(R.id.rl_family_member);
            tv_admin = view.findViewById(R.id.tv_admin);
        }

        SimpleDraweeView mIvHeadIcon;
        TextView tv_member_name, tv_member_account, tv_admin;
        View rl_family_member;
    }

    /**
     * Footer listeners are attached once per holder and check mHeadFootListener for null at click
     * time; visibility and leave text are set on bind.
     */
    class FootViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_leave_family, tv_add_member;
        RelativeLayout rl_transfer_owner;

        public FootViewHolder(View itemView)
        {
            super(itemView);
            tv_leave_family = itemView.findViewById(R.id.tv_leave_family);
            tv_add_member = itemView.findViewById(R.id.tv_add_member);
            rl_transfer_owner = itemView.findViewById(R.id.rl_transfer_family);



            tv_leave_family.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mHeadFootListener != null)
                    {
                        mHeadFootListener.onLeaveFamilyClick();
                    }
                }
            });
            tv_leave_family.setContentDescription(mContext.getString(R.string.auto_test_familyset_remove));
            tv_add_member.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mHeadFootListener != null)
                    {
                        mHeadFootListener.onAddMemberClick();
                    }
                }
            });
            tv_add_member.setContentDescription(mContext.getString(R.string.auto_test_familyset_memberadd));

            rl_transfer_owner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHeadFootListener != null) {
                        mHeadFootListener.onTransferClick();
                    }
                }
            });

        }
    }
}
