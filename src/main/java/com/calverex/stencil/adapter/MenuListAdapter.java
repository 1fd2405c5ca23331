/*
 * Fills ListView rows from MenuBean items. Each row is a divider block, an image-menu block that
 * shows the divider start, or a menu row with a title, icon, red dot, and either a subtitle or a
 * switch. getView reuses convertView and caches child lookups in a SparseArray stored as the row's
 * tag through ViewHolder.get. Each call first hides the dividers, menu layout, icon and switch,
 * then shows only what the bean needs. The isDividerOpen flag is read and rewritten by getView as
 * rows are bound, so divider output depends on the order in which rows are requested as well as on
 * position.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 菜单列表适配器
 *
 * @see ViewHolder
 */
public class MenuListAdapter extends BaseAdapter {
    /**
     * Tag for the debug log in getView.
     */
    private static final String TAG = MenuListAdapter.class.getSimpleName();
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Replaced by the constructor's list itself when one is given; setData copies into whatever
     * list is held.
     */
    private List<MenuBean> menuBeans = new ArrayList<>();
    /**
     * Carried from one getView call to the next and flipped by divider and image-menu rows.
     */
    private boolean isDividerOpen = false;
    /**
     * When true, a non-divider row at position 0 takes the first-row branch whatever isDividerOpen
     * holds.
     */
    private boolean firstDividerShow = true;
    /**
     * -1 means unset; otherwise it is applied as a colour int.
     */
    private int mTitleColor = -1;
    /**
     * null until setSwitchCheckedChangeListener is called; getView attaches this listener to each
     * switch it binds.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    public MenuListAdapter(Context context) {
        this(context, null);
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    /**
     * The given list is stored by reference, so the caller's later edits show up in the rows; null
     * keeps the empty list.
     */
    public MenuListAdapter(Context context, ArrayList<MenuBean> list) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list != null) {
            menuBeans = list;
        }
        isDividerOpen = false;
    }

    public void setDividerOpen(boolean isDividerOpen) {
        this.isDividerOpen = isDividerOpen;
    }

    public void setFirstDividerShow(boolean firstDividerShow) {
        this.firstDividerShow = firstDividerShow;
    }

    /**
     * Copying first matters when list is this adapter's own list, because clear would otherwise
     * empty it before addAll. list must not be null. No notifyDataSetChanged is called, so the
     * caller must trigger a redraw.
     */
    public void setData(List<MenuBean> list) {
        List<MenuBean> copy = new ArrayList<>(list);
        this.menuBeans.clear();
        menuBeans.addAll(copy);
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its SparseArray tag, so the lookups below hit the cache.
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.menu_list_item, parent, false);
        }
        View dividerLayout = ViewHolder.get(view, R.id.menu_list_divider_layout);
        View dividerStart = ViewHolder.get(view, R.id.menu_list_divider_start);
        View dividerMid = ViewHolder.get(view, R.id.menu_list_divider_mid);
        View dividerEnd = ViewHolder.get(view, R.id.menu_list_divider_end);
        View menuLayout = ViewHolder.get(view, R.id.menu_list_layout);
        TextView title = ViewHolder.get(view, R.id.menu_list_title);
        TextView subTitle = ViewHolder.get(view, R.id.menu_list_sub_title);
        SimpleDraweeView imageView = ViewHolder.get(view, R.id.iv_menu_list_item_image);
        SwitchButton sSb = ViewHolder.get(view, R.id.sb_subtitle);
        // These resets undo whatever a recycled view showed for its previous item.
        dividerStart.setVisibility(View.GONE);
        dividerMid.setVisibility(View.GONE);
        dividerEnd.setVisibility(View.GONE);
        dividerLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        sSb.setVisibility(View.GONE);
        ImageView redDotView = ViewHolder.get(view, R.id.iv_red_dot);

        MenuBean menuBean = getItem(position);
        // The red dot is set before the row-type branch, so it applies to divider and image rows
        // too.
        redDotView.setVisibility(menuBean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        menuLayout.setContentDescription(menuBean.getItemContentDesc());
        subTitle.setContentDescription(menuBean.getSubTitleContentDesc());
        sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());


        //If it is delimited, the divider is displayed directly
        if (menuBean.isDivider()) {
            dividerLayout.setVisibility(View.VISIBLE);
            if (isDividerOpen) {
                dividerEnd.setVisibility(View.VISIBLE);
            }
            isDividerOpen = !isDividerOpen;
        } else {
            //The first article
            if (!isDividerOpen || (firstDividerShow && position == 0)) {
                isDividerOpen = true;
                L.d(TAG, "isDividerOpen " + position);
                dividerStart.setVisibility(View.GONE);
            } else {
                //The last article
                if (position == getCount() - 1) {
                    dividerMid.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                    dividerEnd.setVisibility(View.GONE);
                } else {
                    dividerMid.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                    dividerEnd.setVisibility(View.GONE);
                }
            }
            // getData may be null, in which case the row is treated as a menu row. An image-menu
            // row shows dividerStart, keeps the menu layout hidden and resets the flag.
            if (menuBean.getData() != null && !TextUtils.isEmpty(menuBean.getData().getImageMenu())) {
                dividerStart.setVisibility(View.VISIBLE);
                dividerMid.setVisibility(View.GONE);
                isDividerOpen = false;
            } else {
                menuLayout.setVisibility(View.VISIBLE);
                if (mTitleColor != -1) {
                    title.setTextColor(mTitleColor);
                }
                title.setText(menuBean.getTitle());

                // The size is in pixels; 0 selects the ts_16 dimension.
                if (menuBean.getTitleSize() != 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
                } else {
                    //默认的大小
                    float dimension = MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
                }

                // A non-zero value is a colour resource id. With 0, list_primary_color is read
                // from the application theme, with black as the fallback, and the TypedArray must
                // be recycled after use.
                if (menuBean.getTitleColor() != 0) {
                    title.setTextColor(ContextCompat.getColor(MicroContext.getApplication(), menuBean.getTitleColor()));
                } else {
                    int[] attrs = new int[]{R.attr.list_primary_color};
                    TypedArray typedArray = MicroContext.getApplication().obtainStyledAttributes(attrs);
                    int textColor = typedArray.getColor(0, Color.BLACK);
                    typedArray.recycle();
                    title.setTextColor(textColor);
                }
                // As in the icon rule elsewhere, the image shows only when the icon string is
                // non-empty and the resource id is non-zero.
                if (TextUtils.isEmpty(menuBean.getIcon()) || menuBean.getIconResId() == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    if (menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                        imageView.setImageURI(Uri.parse(menuBean.getIcon()));
                    } else {
                        // A local icon is set as both the image and the background resource.
                        imageView.setImageResource(menuBean.getIconResId());
                        imageView.setBackgroundResource(menuBean.getIconResId());
                    }
                }

                // Modes: 0 shows the subtitle, 17 a disabled switch that is on, 18 a disabled
                // switch that is off, and any other value a live switch that is checked only for
                // 1.
                if (menuBean.getSwitchMode() == 0) {
                    subtitleShowOperate(subTitle, menuBean);
                } else if (menuBean.getSwitchMode() == 17) {
                    subTitle.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(menuBean.getTag());
                    // The listener is detached while the bound state is set, so binding a recycled
                    // row does not report a toggle to mSwitchListener.
                    sSb.setOnCheckedChangeListener(null);
                    //禁用时，均为打开，并且透明度降低
                    sSb.setChecked(true);
                    sSb.setOnCheckedChangeListener(mSwitchListener);
                    sSb.setClickable(false);
                    // Both disabled modes use 0.2 alpha in this adapter.
                    sSb.setAlpha(0.2f);

                } else if (menuBean.getSwitchMode() == 18) {
                    subTitle.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(menuBean.getTag());
                    sSb.setOnCheckedChangeListener(null);
                    //禁用时，均为关闭，并且透明度降低
                    sSb.setChecked(false);
                    sSb.setOnCheckedChangeListener(mSwitchListener);
                    sSb.setClickable(false);
                    sSb.setAlpha(0.2f);
                } else {
                    subTitle.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(menuBean.getTag());
                    sSb.setOnCheckedChangeListener(null);
                    // Example: mode 1 is checked, and mode 2 or any other value outside 0, 17 and
                    // 18 is unchecked but clickable.
                    sSb.setChecked(menuBean.getSwitchMode() == 1);
                    sSb.setOnCheckedChangeListener(mSwitchListener);
                    sSb.setClickable(true);
                    sSb.setAlpha(1f);
                }
            }
        }
        return view;
    }


    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    /**
     * Shows the subtitle, or empty text, and sets its compound drawables. A non-empty uri adds a
     * right arrow, and a tag of "new", "hot" or "free" adds a matching left badge. Example: tag
     * "hot" with a uri gives the hot badge plus the arrow. An empty uri clears all drawables a
     * recycled view might carry.
     */
    private void subtitleShowOperate(TextView subTitle, MenuBean menuBean) {
        subTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            subTitle.setText(menuBean.getSubTitle());
        } else {
            subTitle.setText("");
        }
        if (!TextUtils.isEmpty(menuBean.getUri())) {
            String lang = menuBean.getTag();
            // -1 marks no badge, which covers a null tag and any value other than the three
            // listed.
            int resIcon = -1;
            if (lang != null) {
                switch (lang) {
                    case "new":
                        resIcon = R.drawable.icon_new;
                        break;
                    case "hot":
                        resIcon = R.drawable.icon_hot;
                        break;
                    case "free":
                        resIcon = R.drawable.icon_free;
                        break;
                }
            }
            if (resIcon == -1) {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(resIcon), null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            }
        } else {
            subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Caches child views per row in a SparseArray stored as the row view's own tag, so the row's
     * tag must not hold anything else or the cast fails. A lookup that finds nothing is retried on
     * each call, since a null entry counts as a cache miss.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
