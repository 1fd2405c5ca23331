/*
 * Backs a ListView of users something is shared with, showing an avatar, a display name and a
 * contact line for each person. getView inflates a new row on every call and loads the icon with
 * Glide over a default placeholder. It prefers the remark name over the user name, and for the
 * contact line shows the user name when it validates as an email, otherwise the mobile number. The
 * list is held by reference, so deleteItem removes from the caller's own list.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.android.common.utils.ValidatorUtil;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.CircleImageView;

import java.util.List;

public class SharedPersonAdapter extends BaseAdapter {
	private int resourceId;
	private Context mContext;
	private List<SharedUserInfoBean> sharedUserInfoBean;
	private final LayoutInflater inflater;

	public SharedPersonAdapter(List<SharedUserInfoBean> Bean, Context context) {
		this.sharedUserInfoBean = Bean;
		inflater = LayoutInflater.from(context);
		mContext=context;
	}

	public int getCount() {
		return sharedUserInfoBean==null? 0:sharedUserInfoBean.size();
	}

	public SharedUserInfoBean getItem(int position) {
		return sharedUserInfoBean.get(position);
	}

	/**
	 * Removes without notifying; the caller must call notifyDataSetChanged for the row to
	 * disappear.
	 */
	public void deleteItem(int position) {
		sharedUserInfoBean.remove(position);
	}


	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TextView name;
		TextView number;
		CircleImageView icon;
		SharedUserInfoBean getItem = getItem(position);
		view = inflater.inflate(R.layout.list_share_item, null);

		name =  view.findViewById(R.id.tv_name);
		number =  view.findViewById(R.id.tv_number);
		icon =  view.findViewById(R.id.shard_icon);
		RequestOptions options = new RequestOptions()
				.centerCrop()
				.placeholder(R.drawable.ty_user_icon_default)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		// With no URL Glide is not called, so the icon keeps what the layout gives it.
		if (!(getItem.getIconUrl()==null)){
			Glide.with(mContext).load(getItem.getIconUrl()).apply(options).into(icon);
		}
		if (!(getItem.getRemarkName()==null)){
			name.setText(getItem.getRemarkName());
		}else {
			name.setText(getItem.getUserName());
		}
		// For example, a user name such as an email address is shown as is, while any other user
		// name falls back to getMobile.
		if (ValidatorUtil.isEmail(getItem.getUserName())){
			number.setText(getItem.getUserName());
		}else {
			number.setText(getItem.getMobile());
		}

		return view;
	}

	public long getItemId(int position) {
		return position;
	}
}
