/*
 * Binds a list of family members to rows that show an avatar, a name and, when present, an
 * account, and reports row clicks to an OnItemClickListener. The list comes from the two-argument
 * constructor or from notifyDataSetChanged(List). For members without a head URL, the drawable
 * service fetched when the adapter is built may replace the default avatar.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.MemberViewHolder> {
    private List<MemberBean> members;
    private OnItemClickListener mListener;
    /**
     * Looked up once per adapter from MicroContext by interface name; it may be null, and
     * onBindViewHolder then uses the plain resource URI.
     */
    private AbsDynamicDrawableService dynamicDrawableS =
            (AbsDynamicDrawableService) MicroContext.findServiceByInterface(AbsDynamicDrawableService.class.getName());
    private Context mContext;

    /**
     * Leaves members null, so the list shows nothing until notifyDataSetChanged(List) is called.
     */
    public FamilyMemberAdapter(Context context) {
        mContext = context;

    }

    public FamilyMemberAdapter(Context context, List<MemberBean> memberBeans) {
        mContext = context;
        this.members = memberBeans;
    }

    public void notifyDataSetChanged(List<MemberBean> data) {
        this.members = data;
        super.notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(View.inflate(mContext, R.layout.family_recycle_item_member, null));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        final MemberBean memberBean = members.get(position);
        // With no head URL, start from the default icon's resource URI, let the service swap in
        // its own URI, and fall back to the resource URI if the service returns null.
        if (TextUtils.isEmpty(memberBean.getHeadUrl())) {
            int iconDef = R.drawable.personal_user_icon_default;
            Uri uri = UriUtil.getUriForResourceId(iconDef);
            if (null != dynamicDrawableS) {
                uri = dynamicDrawableS.swapRes2Uri(iconDef);
                if (uri == null) {
                    uri = UriUtil.getUriForResourceId(iconDef);
                }
            }
            holder.mIvHeadIcon.setImageURI(uri);
        } else {
            holder.mIvHeadIcon.setImageURI(Uri.parse(memberBean.getHeadUrl()));
        }
        holder.tv_member_name.setText(memberBean.getMemberName());

        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier member.
        if (!TextUtils.isEmpty(memberBean.getAccount())) {
            holder.tv_member_account.setVisibility(View.VISIBLE);
            holder.tv_member_account.setText(memberBean.getAccount());
        } else {
            holder.tv_member_account.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The member is the one captured at bind time, but the position is read at
                    // click time, so it reflects later moves and can be NO_POSITION (-1) once the
                    // row is gone.
                    mListener.onItemClick(memberBean, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * @param listener 设置item点击事件
     */
    public void setOnItemClick(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return members == null ? 0 : members.size();
    }


    final class MemberViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mIvHeadIcon;
        private TextView tv_member_name;
        private TextView tv_member_account;
        private TextView tv_admin;
        private ImageView iv_arrow;

        private MemberViewHolder(View itemView) {
            super(itemView);
            mIvHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_icon);
            tv_member_name = (TextView) itemView.findViewById(R.id.member_name);
            tv_member_account = (TextView) itemView.findViewById(R.id.member_account);
            tv_admin = (TextView) itemView.findViewById(R.id.tv_admin);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

            // Every row gets the selector background and has the admin label and arrow hidden;
            // nothing in this adapter shows them again.
            itemView.setBackgroundResource(R.drawable.family_selector_normal);
            tv_admin.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MemberBean member, int position);
    }
}
