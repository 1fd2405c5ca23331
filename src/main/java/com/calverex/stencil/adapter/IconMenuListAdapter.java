/*
 * Binds a list of MenuBean items into RecyclerView rows. Each row shows an optional icon, a title,
 * an optional title description, and either a subtitle with an optional arrow or a switch. setData
 * replaces the list and refreshes it, and onBindViewHolder hands each bean to ViewHolder.update,
 * which picks the row's layout from the bean's switch mode. A tap on a row goes to the IMenuBean
 * listener when one is set, and otherwise to the MenuBean listener. Switch toggles reach
 * OnSwitchButtonCheckedListener through a single CompoundButton listener that reads the bean from
 * the switch's tag. Holders are recycled, so update resets title, icon, subtitle and switch state
 * on each bind instead of relying on fresh views.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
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

/**
 * 带有SwitchButton列表的适配器
 *
 */
public class IconMenuListAdapter extends RecyclerView.Adapter<IconMenuListAdapter.ViewHolder> {
    /**
     * Used only by the click log line in onBindViewHolder.
     */
    private static final String TAG = "MenuList2Adapter";
    /**
     * Context used to build the LayoutInflater for each new row.
     */
    private Context mContext;
    // 带有点击事件的监听
    private OnItemClickListener mOnItemClickListener;
    /**
     * Consulted only when mOnItemClickListener is null, so setting both listeners silences this
     * one.
     */
    private OnItem2ClickListener onItem2ClickListener;
    // SwitchButton的回调事件
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;
    /**
     * Owned by the adapter: setData copies the caller's elements into it, so later edits to the
     * caller's list reach the rows only after another setData call.
     */
    private List<MenuBean> mMenuBeans;
    /**
     * Static so the static nested ViewHolder can read it. Each constructed adapter overwrites it
     * and mSubTitleColor for every instance; padding holds 6 dp converted to pixels.
     */
    private static int padding;
    private static int mSubTitleColor;

    /**
     * Resolves the shared padding and subtitle colour once and starts with an empty item list, so
     * getItemCount is 0 until setData runs.
     */
    public IconMenuListAdapter(Context context) {
        mContext = context;
        padding = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(context, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mView = inflater.inflate(R.layout.recycler_menu_item_view3, parent, false);
        ViewHolder holder = new ViewHolder(mView);
        // The same listener object serves every holder. It reads the bean back from the switch tag,
        // and onBindViewHolder detaches it while update() sets the bound state.
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position must lie in 0..size-1, otherwise List.get throws.
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        holder.setOnSwitchCheckedListener(null);
        holder.update(menuBean);
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);
        // A new click listener is made on each bind and captures this position's beans, so a
        // recycled row reports its current item rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: when both listeners are set, a tap calls only onItemClick(data) with
                // the IMenuBean, and the MenuBean listener is skipped.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(data);
                } else if (onItem2ClickListener != null) {
                    onItem2ClickListener.onItemClick(menuBean);
                }
                // Logs the content description that the row carries after binding.
                LogUtil.i(TAG, "AutoTest：" + holder.itemView.getContentDescription());
            }
        });
    }

    /**
     * A single instance shared by all holders. The cast relies on update having tagged the switch
     * with its MenuBean, which it does in every mode except 0.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
            }
        }
    };

    private void bindSubTitleView(IMenuBean bean, ViewHolder holder) {
        TextView mSubTitleView = holder.subTitleView;
        String subTitle = bean.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(mSubTitleView);
            mSubTitleView.setText(subTitle);
        } else if (!bean.isClick()) {
            ViewUtils.setViewGone(mSubTitleView);
        }
        TextView subTextView = mSubTitleView;
        if (bean.isClick()) {
            ViewUtils.setViewVisible(subTextView);
            if (TextUtils.isEmpty(subTitle)) {
                subTextView.setCompoundDrawablePadding(0);
            } else {
                subTextView.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTextView, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTextView);
        }
    }

    /**
     * Caches the row's child views. It also captures the switch's original track drawable and
     * thumb tint before any bind changes them, so the live-switch branch can restore them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView titleDescView;
        private final TextView subTitleView;
        private final SwitchButton sSb;
        private final View mView;
        private final TextView mSbText;
        private final SimpleDraweeView simpleDraweeView;
        /**
         * Needed because mode 17 replaces the back drawable and thumb colour. Without these saved
         * values, a holder reused for a live switch would keep the gray disabled look.
         */
        private final Drawable mDefaultTrack;
        private final ColorStateList mDefaultThumbTint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.fl_item);
            titleView = itemView.findViewById(R.id.menu_list_title);
            titleDescView = itemView.findViewById(R.id.menu_list_title_desc);
            subTitleView = itemView.findViewById(R.id.menu_list_sub_title);
            sSb = itemView.findViewById(R.id.sb_subtitle);
            mSbText = itemView.findViewById(R.id.sb_subtitle_text);
            simpleDraweeView = itemView.findViewById(R.id.iv_menu_list_item_image);
            mDefaultTrack = sSb.getTrackDrawable();
            mDefaultThumbTint = sSb.getThumbTintList();
        }

        /**
         * Binds one bean into the cached views. Every branch sets visibility explicitly, because
         * the holder may still show the state of a bean it held earlier.
         */
        public void update(MenuBean bean) {
            IMenuBean data = bean.getData();

            // The image shows only when the icon string is non-empty and the resource id is
            // non-zero. Example: a remote URL with iconResId 0 hides the image.
            if (TextUtils.isEmpty(bean.getIcon()) || bean.getIconResId() == 0) {
                simpleDraweeView.setVisibility(View.GONE);
            } else {
                simpleDraweeView.setVisibility(View.VISIBLE);
                // An http or https icon loads through the drawee view's URI. Any other non-empty
                // string only gates visibility, and the resource id supplies the image.
                if (bean.getIcon().startsWith("https://") || bean.getIcon().startsWith("http://")) {
                    simpleDraweeView.setImageURI(Uri.parse(bean.getIcon()));
                } else {
                    simpleDraweeView.setImageResource(bean.getIconResId());
                }
            }

            titleView.setText(data.getTitle());

            // The title size is in pixels, and 0 selects the ts_16 dimension from the application
            // resources.
            if (bean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.getTitleSize());
            } else {
                //默认的大小
                float dimension = MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            }

            // The title colour is a colour resource id resolved through ThingTheme, and 0 falls
            // back to the theme colour b6_n1.
            if (bean.getTitleColor() != 0) {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), bean.getTitleColor()));
            } else {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), R.color.thing_theme_color_b6_n1));
            }

            String titleDesc = data.getTitleDesc();
            titleDescView.setText(titleDesc);
            // A null or empty description hides the view, so the title is laid out without a blank
            // line.
            if (TextUtils.isEmpty(titleDesc)) {
                titleDescView.setVisibility(View.GONE);
            } else {
                titleDescView.setVisibility(View.VISIBLE);
            }

            // The tag is the bound bean, so a later toggle of the switch reads this bean rather
            // than the previous one.
            sSb.setTag(bean);
            // Switch modes: 0 shows the subtitle, 17 shows a disabled switch that is on, 18 shows
            // a disabled switch that is off, and any other value shows a live switch that is
            // checked only for 1. Example: mode 2 gives a live, unchecked switch.
            if (bean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                // Mode 0 clears the tag that was set above, so the hidden switch holds no bean.
                sSb.setTag(null);
                // Calls the holder's own bindSubTitleView, which applies the subtitle colour.
                bindSubTitleView(data, this);
            } else {
                mSbText.setVisibility(View.GONE);
                if (bean.getSwitchMode() == 17) {
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(bean);
                    // The state changes only when it differs. During onBindViewHolder the listener
                    // is detached, so this forced state is not reported as a toggle.
                    if (!sSb.isChecked()) {
                        sSb.setCheckedImmediately(true);
                    }
                    // The gray back drawable and N6 thumb colour stay on the switch until a
                    // live-mode bind restores the saved defaults.
                    sSb.setBackDrawableRes(R.drawable.switch_checked_gray_true);
                    sSb.setThumbColor(ColorStateList.valueOf(ThingTheme.INSTANCE.M3().getN6()));
                    // The switch is dimmed to 0.2 only when the theme colour B6 is dark. Alpha is
                    // reset to 1 only for a live switch, so other modes may keep a previous 0.2 or
                    // 0.5 on a recycled holder.
                    if (!ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB6())) {
                        sSb.setAlpha(0.2f);
                    }
                    sSb.setClickable(false);
                    // mSbText is hidden before the switch branches, so an empty switch subtitle
                    // leaves it hidden on a recycled holder.
                    if (!TextUtils.isEmpty(bean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(bean.getSwitchSubTitle());
                    }
                } else if (bean.getSwitchMode() == 18) {
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(bean);
                    if (sSb.isChecked()) {
                        sSb.setCheckedImmediately(false);
                    }
                    // Mode 18 uses 0.5 alpha whatever the theme, unlike mode 17's theme-dependent
                    // 0.2.
                    sSb.setAlpha(0.5f);
                    sSb.setClickable(false);

                    if (!TextUtils.isEmpty(bean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(bean.getSwitchSubTitle());
                    }
                } else {
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(bean);
                    sSb.setAlpha(1f);
                    sSb.setClickable(true);
                    // Restoring the drawables captured in the constructor undoes mode 17's styling
                    // on a recycled holder.
                    sSb.setTrackDrawable(mDefaultTrack);
                    sSb.setThumbTintList(mDefaultThumbTint);
                    // Example: mode 1 on a switch that is already checked makes no call, while
                    // mode 1 on an unchecked switch checks it immediately.
                    if (sSb.isChecked() != (bean.getSwitchMode() == 1)) {
                        sSb.setCheckedImmediately(bean.getSwitchMode() == 1);
                    }

                    if (!TextUtils.isEmpty(bean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(bean.getSwitchSubTitle());
                    }
                }
            }
            // Content descriptions are reapplied on every bind, so a recycled row does not keep
            // the previous bean's accessibility text.
            mView.setContentDescription(bean.getItemContentDesc());
            subTitleView.setContentDescription(bean.getSubTitleContentDesc());
            sSb.setContentDescription(bean.getSwitchBtnContentDesc());
        }

        /**
         * Passing null detaches the listener. onBindViewHolder does this around update so that
         * binding does not fire callbacks.
         */
        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            sSb.setOnCheckedChangeListener(onCheckedChangeListener);
        }


        /**
         * A non-empty subtitle is shown, in the bean's colour or the shared default. An empty one
         * is hidden and cleared, but isClick shows the view again with an arrow. Example: an empty
         * subtitle on a clickable bean gives a visible view holding only the arrow, with drawable
         * padding 0.
         */
        private void bindSubTitleView(IMenuBean bean, ViewHolder holder) {
            TextView mSubTitleView = holder.subTitleView;
            String subTitle = bean.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(mSubTitleView);
                mSubTitleView.setText(subTitle);
                // -1 selects the adapter-wide default; any other value is applied directly as a
                // colour int, not as a resource id.
                if (bean.getSubTitleColor() != -1) {
                    mSubTitleView.setTextColor(bean.getSubTitleColor());
                } else {
                    mSubTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                ViewUtils.setViewGone(mSubTitleView);
                // Clearing the text keeps an old subtitle from reappearing when isClick makes the
                // view visible again.
                mSubTitleView.setText("");
            }
            TextView subTextView = mSubTitleView;
            if (bean.isClick()) {
                ViewUtils.setViewVisible(subTextView);
                if (TextUtils.isEmpty(subTitle)) {
                    subTextView.setCompoundDrawablePadding(0);
                } else {
                    subTextView.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTextView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTextView);
            }
        }
    }


    /**
     * null leaves the adapter empty, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<MenuBean> data) {
        mMenuBeans.clear();
        if (null != data) {
            mMenuBeans.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Throws for a position outside 0..getItemCount()-1.
     */
    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }


    /**
     * Receives bean.getData() instead of the MenuBean itself.
     */
    public interface OnItemClickListener {
        void onItemClick(IMenuBean b);
    }


    public interface OnItem2ClickListener {
        void onItemClick(MenuBean b);
    }

    /**
     * Fires for any checked change while the shared listener is attached, and receives the bean
     * read from the switch's tag.
     */
    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean b, boolean isChecked);
    }


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener) {
        mOnSwitchCheckedListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }
}
