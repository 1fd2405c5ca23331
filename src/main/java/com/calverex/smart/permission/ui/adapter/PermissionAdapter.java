/*
 * Shows PermissionBean rows in a RecyclerView, each with icon, title, description, status image
 * and an optional special intro, and reports row taps to an OnPerItemClickListener.
 * setPermissionList copies the given beans into the adapter's own list and redraws every row.
 * onBindViewHolder fills a row by position, dimming rows whose permission is already held.
 */
package com.calverex.smart.permission.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.permission.ui.R;
import com.calverex.smart.permission.ui.bean.PermissionBean;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingTextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>{

    /**
     * Created empty in the constructor and owned by the adapter; setPermissionList copies elements
     * in, so later changes to the caller's list are not seen until it is called again.
     */
    private List<PermissionBean> permissionList;
    private OnPerItemClickListener mListener;

    public PermissionAdapter() {
        permissionList = new ArrayList<>();
    }

    @NonNull
    @Override
    public PermissionAdapter.PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PermissionAdapter.PermissionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionAdapter.PermissionViewHolder holder, int position) {
        // getItemCount reports 0 for an empty list, so this guard only matters if binding is
        // requested anyway.
        if(permissionList == null || permissionList.size() == 0){
            return;
        }
        PermissionBean bean = permissionList.get(position);
        holder.ivPerIcon.setImageResource(bean.getResId());
        holder.tvPerTitle.setText(bean.getTitle());
        holder.tvPerDesc.setText(bean.getDesc());
        // Held permissions get the per_allow image, others per_not_permission.
        int statusRid = bean.isHasPermission() ? R.drawable.per_allow : R.drawable.per_not_permission;
        holder.ivPerStatus.setImageResource(statusRid);
        // Both branches set alpha explicitly because holders are recycled; without the 1.0 reset a
        // row could keep the 0.3 dimming of a held row bound earlier.
        if(bean.isHasPermission()){
            holder.ivPerIcon.setAlpha(0.3f);
            holder.tvPerTitle.setAlpha(0.3f);
            holder.tvPerDesc.setAlpha(0.3f);
            holder.ivPerStatus.setAlpha(0.3f);
        }else {
            holder.ivPerIcon.setAlpha(1.0f);
            holder.tvPerTitle.setAlpha(1.0f);
            holder.tvPerDesc.setAlpha(1.0f);
            holder.ivPerStatus.setAlpha(1.0f);
        }

        // Null or empty intro hides the view with GONE so it takes no space; the VISIBLE branch is
        // needed to undo that on a recycled holder.
        if(TextUtils.isEmpty(bean.getSpecialIntro())){
            holder.tvSpecialIntro.setVisibility(View.GONE);
        } else {
            holder.tvSpecialIntro.setText(bean.getSpecialIntro());
            holder.tvSpecialIntro.setVisibility(View.VISIBLE);
        }

        // mListener is read at click time, so a listener set after binding still receives clicks;
        // bean and position are the values captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns size() in every non-null case, and 0 when the list is null.
        return permissionList == null || permissionList.size() == 0? 0 : permissionList.size();
    }

    public void setOnPerClickListener(OnPerItemClickListener listener){
        mListener = listener;
    }

    public void setPermissionList(List<PermissionBean> permissionBeans) {
        permissionList.clear();
        // permissionBeans must not be null, since addAll throws on null; notifyDataSetChanged then
        // rebinds all rows.
        permissionList.addAll(permissionBeans);
        notifyDataSetChanged();
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder{
        ThingImageView ivPerIcon;
        ThingTextView tvPerTitle;
        ThingTextView tvPerDesc;
        ThingImageView ivPerStatus;
        ThingTextView tvSpecialIntro;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            // Every id must exist in permission_dialog_item, or the field is null and binding
            // fails on first use.
            ivPerIcon = itemView.findViewById(R.id.per_icon);
            tvPerTitle = itemView.findViewById(R.id.per_title);
            tvPerDesc = itemView.findViewById(R.id.per_desc);
            ivPerStatus = itemView.findViewById(R.id.per_status);
            tvSpecialIntro = itemView.findViewById(R.id.per_special_intro);
        }
    }

    public interface OnPerItemClickListener{
        void onItemClick(PermissionBean bean, int position);
    }
}
