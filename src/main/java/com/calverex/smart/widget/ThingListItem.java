/*
 * Compound list row that inflates a left image, a title and a subtitle into an inner row,
 * layoutMain, inside itself. Background, background color and padding calls are redirected to that
 * inner row. Styled attributes set each child's visibility and theme id and the image size. The
 * row's own theme id is applied once, just before the first draw, by loading a ListItemConfigBean
 * that can override the background, padding, image size and child theme ids.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.ListItemConfigBean;

public class ThingListItem extends LinearLayout implements IThingBaseConfig {
    private LinearLayout layoutMain;
    private ThingImageView imageViewLeft;
    private ThingTextView textTitle, textSubtitle;
    private String thingThemeID;

    /**
     * One-shot listener: it applies the stored theme id, removes itself and returns true so
     * drawing goes ahead.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            setThingThemeID(thingThemeID);
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (null != viewTreeObserver) {
                viewTreeObserver.removeOnPreDrawListener(this);
            }
            return true;
        }
    };

    public ThingListItem(Context context) {
        super(context);
        init(context, null, null);
    }

    /**
     * The given theme id is used only because no attributes are passed on this path.
     */
    public ThingListItem(Context context, String themeids) {
        super(context);
        init(context, null, themeids);
    }

    public ThingListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public ThingListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    public ThingListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs, String themeid) {
        int iImageLeftWidth, iImageLeftHeight;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingListItem);
        String strImageLeftThemeId = typedArray.getString(R.styleable.ThingListItem_imageLeftThemeId);
        String strTitleThemeId = typedArray.getString(R.styleable.ThingListItem_titleThemeId);
        String strSubtitleThemeId = typedArray.getString(R.styleable.ThingListItem_subtitleThemeId);
        iImageLeftWidth = typedArray.getDimensionPixelOffset(R.styleable.ThingListItem_imageLeftWidth, 0);
        iImageLeftHeight = typedArray.getDimensionPixelOffset(R.styleable.ThingListItem_imageLeftHeight, 0);
        // Visibility codes 0, 1 and 2 are mapped to view constants by getVisibility; a missing
        // attribute gives 0.
        int iImageLeftViewVisible = typedArray.getInt(R.styleable.ThingListItem_imageLeftVisibility, 0);
        int iTitleViewVisible = typedArray.getInt(R.styleable.ThingListItem_titleVisibility, 0);
        int iSubtitleViewVisible = typedArray.getInt(R.styleable.ThingListItem_subtitleVisibility, 0);
        typedArray.recycle();

        // Children are inflated first, because setBackground needs layoutMain to redirect the
        // background.
        initViews(context);
        // The base constructor set the XML background on this view itself. Clearing it and setting
        // it again moves it onto the inner row.
        Drawable xmlBackground = getBackground();
        if (null != xmlBackground) {
            super.setBackground(null);
            setBackground(xmlBackground);
        }

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (null != viewTreeObserver) {
            viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
        }
        // With attributes present the theme id comes from them and any themeid argument is
        // ignored. The value is read before the first draw, when the listener uses it.
        if (null != attrs) {
            thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        } else {
            if (!TextUtils.isEmpty(themeid)) {
                thingThemeID = themeid;
            }
        }

        // setSubtitleVisibility also fixes the inner row's height, so this call sets the row
        // height on every path.
        setImageLeftVisibility(getVisibility(iImageLeftViewVisible));
        setTitleVisibility(getVisibility(iTitleViewVisible));
        setSubtitleVisibility(getVisibility(iSubtitleViewVisible));

        setImageLeftThemeId(strImageLeftThemeId);
        setTitleThemeId(strTitleThemeId);
        setSubtitleThemeId(strSubtitleThemeId);

        // Missing size attributes give 0, which leaves the current image size in place.
        setImageLeftSize(iImageLeftWidth, iImageLeftHeight);
    }

    /**
     * Empty ids are ignored. Because this runs at the first draw, its values are applied on top of
     * the ones init set from attributes.
     */
    public void setThingThemeID(String themeName) {
        if (TextUtils.isEmpty(themeName)) {
            return;
        }
        ListItemConfigBean configBean = (ListItemConfigBean) UiConfigLoader.getConfig(themeName, ListItemConfigBean.class);

        if (null != configBean) {
            Context context = getContext();

            int backgroundColor = configBean.getBackgroundColor();
            if (0 != backgroundColor) {
                setBackgroundColor(backgroundColor);
            }

            int leftPadding = configBean.getLeftPadding(context);
            int topPadding = configBean.getTopPadding(context);
            int rightPadding = configBean.getRightPadding(context);
            int bottomPadding = configBean.getBottomPadding(context);
            // Padding is applied only if any side is non-zero, and then all four sides are
            // replaced. A config with left 16 and the rest 0 also zeroes the top, right and
            // bottom.
            if (0 != leftPadding || 0 != topPadding || 0 != rightPadding || 0 != bottomPadding) {
                this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }

            int imgWidth = configBean.getImageWidth(context);
            int imgHeight = configBean.getImageHeight(context);
            setImageLeftSize(imgWidth, imgHeight);

            if (null != configBean.getSubConfig()) {
                setImageLeftThemeId(configBean.getSubConfig().imageLeftThemeId);
                setTitleThemeId(configBean.getSubConfig().titleThemeId);
                setSubtitleThemeId(configBean.getSubConfig().subtitleThemeId);
            }
        }
    }

    private void initViews(Context context) {
         View currentView = LayoutInflater.from(context).inflate(R.layout.widget_thing_list_item, this);
        imageViewLeft = currentView.findViewById(R.id.image_left);
        layoutMain = currentView.findViewById(R.id.layout_main);
        textTitle = currentView.findViewById(R.id.text_view_title);
        textSubtitle = currentView.findViewById(R.id.text_view_subtitle);
    }

    public void setTitleText(String strTitle) {
        textTitle.setText(strTitle);
    }

    public void setTitleText(@StringRes int resId) {
        textTitle.setText(resId);
    }

    public void setSubTitleText(String strSubTitle) {
        textSubtitle.setText(strSubTitle);
    }

    public void setSubTitleText(@StringRes int resId) {
        textSubtitle.setText(resId);
    }

    /**
     * Appended as the last child of the inner row, pinned right and centered vertically. The sizes
     * are layout-param values, so MATCH_PARENT and WRAP_CONTENT work.
     */
    public void addRightView(View newRightView, int iWidth, int iHeight) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(iWidth, iHeight);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutMain.addView(newRightView, layoutMain.getChildCount(), layoutParams);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setImageLeftResource(@DrawableRes int resId, int iWidth, int iHeight) {
        setImageLeftSize(iWidth, iHeight);
        imageViewLeft.setImageResource(resId);
    }

    public void setImageLeftDrawable(Drawable drawable, int iWidth, int iHeight) {
        setImageLeftSize(iWidth, iHeight);
        imageViewLeft.setImageDrawable(drawable);
    }


    public void setImageLeftResource(@DrawableRes int resId) {
         imageViewLeft.setImageResource(resId);
    }

    public void setImageLeftDrawable(Drawable drawable) {
        imageViewLeft.setImageDrawable(drawable);
    }

    /**
     * Reuses the image's existing layout params, and only positive sizes overwrite them. Zero or
     * WRAP_CONTENT (-2) keeps the current width or height.
     */
    public void setImageLeftSize(int iWidth, int iHeight) {
        ViewGroup.LayoutParams layoutParams = imageViewLeft.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (iWidth > 0) {
            layoutParams.width = iWidth;
        }
        if (iHeight > 0) {
            layoutParams.height = iHeight;
        }
        imageViewLeft.setLayoutParams(layoutParams);
    }


    /**
     * Padding goes to the inner row; this view's own padding, and what its getters report, stays
     * as it was.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        layoutMain.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBackgroundColor(int color) {
        layoutMain.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        layoutMain.setBackgroundResource(resId);
    }

    @Override
    public void setBackground(Drawable value) {
        if (null == layoutMain) {
            // Called by the base constructor before inflation; moved to the inner row in init.
            super.setBackground(value);
            return;
        }
        layoutMain.setBackground(value);
    }

    public ThingImageView getImageLeftView() {
        return imageViewLeft;
    }

    public ThingTextView getTitleView() {
        return textTitle;
    }

    public ThingTextView getSubtitleView() {
        return textSubtitle;
    }

    public void setImageLeftVisibility(int value) {
        imageViewLeft.setVisibility(value);
    }

    public void setTitleVisibility(int value) {
        textTitle.setVisibility(value);
    }

    public void setSubtitleVisibility(int value) {
        textSubtitle.setVisibility(value);
        // The inner row gets a fixed height: the height2 dimension when the subtitle is GONE, the
        // height1 dimension otherwise.
        ViewGroup.LayoutParams layoutParams = layoutMain.getLayoutParams();
        if (value == View.GONE) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_base_ui_listitem_height2);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_base_ui_listitem_height1);
        }
        layoutMain.setLayoutParams(layoutParams);
    }

    public void setTitleThemeId(String themeId) {
        textTitle.setThemeId(themeId);
    }

    public void setSubtitleThemeId(String themeId) {
        textSubtitle.setThemeId(themeId);
    }

    public void setImageLeftThemeId(String themeId) {

        imageViewLeft.setThingThemeID(themeId);

    }

    @Override
    public void setThemeId(String themeId) {
        this.setThingThemeID(themeId);
    }

    /**
     * 1 maps to INVISIBLE, 2 to GONE, and any other value, including the default 0, to VISIBLE.
     */
    private int getVisibility(int iv) {
        switch (iv) {
            case 1:
                return INVISIBLE;
            case 2:
                return GONE;
        }
        return VISIBLE;
    }
}
