/*
 * Backs a list of action sheet rows, showing one PanelMenuBean per row as the text of its string
 * resource, with views recycled through a tagged ViewHolder.
 */
package com.calverex.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public class ActionSheetAdapter extends BaseAdapter {

    private ArrayList<PanelMenuBean> mMenus;
    private Activity mActivity;
    private LayoutInflater mInflater;

    public ActionSheetAdapter(ArrayList<PanelMenuBean> menus, Activity activity) {
        super();
        mMenus = menus;
        mActivity = activity;
        // The inflater comes from the activity, so rows are inflated with that activity's theme.
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public PanelMenuBean getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not distinct; every row reports 0.
        return 0;
    }

    /**
     * Caches the title view so a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView title;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.dialog_action_sheet_text);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; a recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_action_sheet, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PanelMenuBean panelMenuBean = getItem(position);
        // getStringId must name an existing string resource, since getString throws
        // Resources.NotFoundException otherwise.
        viewHolder.title.setText(mActivity.getResources().getString(panelMenuBean.getStringId()));
        return convertView;
    }
}
