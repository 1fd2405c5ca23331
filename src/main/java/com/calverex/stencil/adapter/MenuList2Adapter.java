/*
 * RecyclerView adapter for a settings-style menu in which each row is a MenuBean whose IMenuBean
 * data supplies the title and subtitle. The switch mode picks one of four layouts: a subtitle with
 * an optional arrow, or a switch that is shown on and disabled, off and dimmed, or interactive.
 * ViewHolder.update does all the binding. The adapter adds click dispatch and routes switch
 * changes through one shared listener, which finds the row's MenuBean in the switch's tag. setData
 * replaces the rows and refreshes. The static padding and subtitle color are set by every
 * constructor call and read by all holders.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    private static final String TAG = "MenuList2Adapter";

    private Context mContext;
    /**
     * Static, so all instances share the value set by the most recent constructor.
     */
    private static int mSubTitleColor;
    private List<MenuBean> mMenuBeans;
    /**
     * 6 dp converted to pixels; used as the gap between subtitle text and its arrow.
     */
    private static int padding;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItem2ClickListener onItem2ClickListener;

    /**
     * One listener for every row; the MenuBean comes from the switch's tag, which update sets on
     * each bind.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null != mOnSwitchCheckedListener) {
                mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
            }
        }
    };

    public MenuList2Adapter(Context context) {
        mContext = context;
        padding = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(mContext, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(contentView);
        // Attached once per holder; each bind changes only the tag, not the listener.
        viewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        holder.update(menuBean);
        // Only one callback fires: the IMenuBean listener takes precedence, and the MenuBean
        // listener is used only when it is not set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(data);
                } else if (null != onItem2ClickListener) {
                    onItem2ClickListener.onItemClick(menuBean);
                }

                LogUtil.i("MenuList2Adapter", "AutoTest：" + holder.itemView.getContentDescription());
            }
        });
    }


    /**
     * Shows the subtitle when it has text. With no text, the view is hidden unless the row is
     * clickable. Clickable rows always show the view with an arrow, using zero drawable padding
     * when there is no text so the arrow is not offset.
     */
    private void bindSubTitleView(IMenuBean data, final ViewHolder holder) {
        TextView subTitleView = holder.subTitleView;
        String subTitle = data.getSubTitle();

        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(subTitleView);
            subTitleView.setText(subTitle);
        } else {
            // 如果不是可点击的，而且没有副标题文字
            if (!data.isClick()) {
                ViewUtils.setViewGone(subTitleView);
            }
        }

        if (data.isClick()) {
            ViewUtils.setViewVisible(subTitleView);
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setCompoundDrawablePadding(0);
            } else {
                subTitleView.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitleView);
        }
    }

    /**
     * Null clears the list instead of failing.
     */
    public void setData(List<MenuBean> data) {
        mMenuBeans.clear();
        if (null != data) {
            mMenuBeans.addAll(data);
        }
        notifyDataSetChanged();

    }

    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    /**
     * The default track drawable and thumb tint are captured at creation, so interactive mode can
     * restore them after mode 17 replaced them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView subTitleView;
        private final TextView titleView;
        private final SwitchButton sSb;
        private final View mView;
        private final TextView mSbText;
        private final Drawable mDefaultTrack;
        private final ColorStateList mDefaultThumbTint;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.fl_item);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            sSb = (SwitchButton) itemView.findViewById(R.id.sb_subtitle);
            mSbText = (TextView) itemView.findViewById(R.id.sb_subtitle_text);
            mDefaultTrack = sSb.getTrackDrawable();
            mDefaultThumbTint = sSb.getThumbTintList();
        }

        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());
            // A size of 0 means "use the default", the ts_16 dimension, applied in pixels.
            if (menuBean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }
            // A color of 0 falls back to the theme's default title color.
            if (menuBean.getTitleColor() != 0) {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), menuBean.getTitleColor()));
            } else {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), R.color.thing_theme_color_b6_n1));
            }

            // Holders are recycled, so the tag and switch text are reset before the mode branches
            // set them again.
            sSb.setTag(menuBean);
            mSbText.setVisibility(View.GONE);

            // Mode 0 shows the subtitle instead of a switch; the tag is cleared since the switch
            // is hidden.
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else if (menuBean.getSwitchMode() == 17) {

                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                if (!sSb.isChecked()) {
                    sSb.setCheckedImmediately(true);
                }
                sSb.setBackDrawableRes(R.drawable.switch_checked_gray_true);
                sSb.setThumbColor(ColorStateList.valueOf(ThingTheme.INSTANCE.M3().getN6()));
                if (!ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB6())) {
                    // The alpha is reset only in the interactive mode, so a recycled holder can keep
                    // a dimmed switch here.
                    sSb.setAlpha(0.2f);
                }
                sSb.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                }

            } else if (menuBean.getSwitchMode() == 18) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                if (sSb.isChecked()) {
                    sSb.setCheckedImmediately(false);
                }
                sSb.setAlpha(0.5f);
                sSb.setClickable(false);

                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                }
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                if (sSb.isChecked() != (menuBean.getSwitchMode() == 1)) {
                    sSb.setCheckedImmediately(menuBean.getSwitchMode() == 1);
                }
                sSb.setAlpha(1f);
                sSb.setClickable(true);
                sSb.setTrackDrawable(mDefaultTrack);
                sSb.setThumbTintList(mDefaultThumbTint);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                }
            }

            // 自动化测试时用到
            mView.setContentDescription(menuBean.getItemContentDesc());
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());
        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            sSb.setOnCheckedChangeListener(listener);
        }

        private void bindSubTitleView(IMenuBean data, final ViewHolder holder) {
            TextView subTitleView = holder.subTitleView;
            String subTitle = data.getSubTitle();

            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(subTitleView);
                subTitleView.setText(subTitle);
                // -1 means no custom color, so the shared default subtitle color is used.
                if (data.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(data.getSubTitleColor());
                } else {
                    subTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                // The text is cleared as well, so a recycled row does not keep an earlier
                // subtitle.
                ViewUtils.setViewGone(subTitleView);
                subTitleView.setText("");
            }

            // Clickable rows show the view even with no text, so the arrow still appears; padding
            // is 0 in that case.
            if (data.isClick()) {
                ViewUtils.setViewVisible(subTitleView);
                if (TextUtils.isEmpty(subTitle)) {
                    subTitleView.setCompoundDrawablePadding(0);
                } else {
                    subTitleView.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitleView);
            }
        }
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean menuBean, boolean isChecked);
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean data);
    }

    public void setOnItem2ClickListener(OnItem2ClickListener item2ClickListener) {
        this.onItem2ClickListener = item2ClickListener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener) {
        mOnSwitchCheckedListener = listener;
    }
}
