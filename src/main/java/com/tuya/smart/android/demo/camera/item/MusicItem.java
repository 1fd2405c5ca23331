/*
 * Shows one MusicBean as a list row: the index, name and duration go into views that ButterKnife
 * injects, and the bean's selected flag swaps the index number for a playing icon and changes the
 * name colour. onSetViewsData fills the row from the bean field, and onReleaseViews blanks the
 * same views so a reused holder starts empty with the index visible. The view type of 0 sets it
 * apart from TimeTaskDefaultDayItem, which reports 1.
 */
package com.tuya.smart.android.demo.camera.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.bean.MusicBean;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseItem;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseViewHolder;

public class MusicItem extends BaseItem<MusicBean> {


    @BindView(R.id.recycler_music_index)
    TextView recycler_music_index;
    @BindView(R.id.recycler_music_name)
    TextView recycler_music_name;
    @BindView(R.id.recycler_music_mins)
    TextView recycler_music_mins;
    @BindView(R.id.iv_playing)
    ImageView iv_playing;

    /**
     * Rows are filled from this field, not from the superclass data, so setBean changes what the
     * next onSetViewsData shows.
     */
    public MusicBean bean;

    public MusicBean getBean() {
        return bean;
    }

    public void setBean(MusicBean bean) {
        this.bean = bean;
    }

    public MusicItem(MusicBean data) {
        super(data);
        bean = data;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int dataCount) {
        // Clears the text and restores the unselected layout. The name colour is left as it was,
        // and that is harmless because both branches of onSetViewsData set a colour.
        recycler_music_index.setText("");
        recycler_music_name.setText("");
        recycler_music_mins.setText("");
        iv_playing.setVisibility(View.GONE);
        recycler_music_index.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int dataCount) {
        // Adding to "" turns the index into a string, so setText gets text whatever type getIndex
        // returns.
        recycler_music_index.setText("" + bean.getIndex());
        recycler_music_name.setText(bean.getName());
        recycler_music_mins.setText(bean.getMins());
        // Each branch sets the icon, the index visibility and the colour, so a recycled row never
        // keeps any part of the other state.
        if (bean.isSelected()) {
            iv_playing.setVisibility(View.VISIBLE);
            recycler_music_index.setVisibility(View.GONE);
            recycler_music_name.setTextColor(getColor(R.color.color_ff72dfd7));
        } else {
            iv_playing.setVisibility(View.GONE);
            recycler_music_index.setVisibility(View.VISIBLE);
            recycler_music_name.setTextColor(getColor(R.color.black_title));
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.recycler_music_item;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
