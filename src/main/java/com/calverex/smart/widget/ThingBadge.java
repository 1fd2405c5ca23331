/*
 * Shows a small badge over the corner of another view: the first child of this RelativeLayout is
 * the anchor, and a ThingBadgeTextView is added after it, aligned to the anchor's top and end
 * edges and shifted by margins. The constructor applies XML attributes to the badge text view but
 * does not add it. On the first pre-draw pass the theme config from UiConfigLoader overrides those
 * styles, and resetLayout attaches the badge whether or not a config was found. Each later offset
 * or theme change runs resetLayout again, which removes and re-adds the badge and posts a margin
 * update.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.BadgeConfigBean;

public class ThingBadge extends RelativeLayout implements IThingBaseConfig {

    private ThingBadgeTextView textView;
    private int cornerRadius;

    private int badgeXOffset = 0;
    private int badgeYOffset = 0;

    private String thingThemeID;


    public ThingBadge(Context context) {
        super(context);
        init(context, null, "");
    }

    public ThingBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, "");
    }

    public ThingBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, "");
    }

    public ThingBadge(Context context, String themeID) {
        super(context);
        init(context, null, themeID);
    }

    /**
     * The badge is not added here; resetLayout adds it on the first pre-draw, when children
     * inflated from XML are already present, so getChildAt(0) is the anchor view.
     */
    private void init(Context context, AttributeSet attrs, String themeID) {
        // Retrieve parameters from XML
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThingBadge);
        cornerRadius = a.getDimensionPixelOffset(R.styleable.ThingBadge_cornerRadius,0);
        int borderWidth = a.getDimensionPixelOffset(R.styleable.ThingBadge_borderWidth,0);
        int borderColor = a.getColor(R.styleable.ThingBadge_borderColor,0);
        int textBgColor = a.getColor(R.styleable.ThingBadge_textBgColor,0);
        int textColor = a.getColor(R.styleable.ThingBadge_textColor, 0);
        String textString;
        // The text attribute may be a string resource or a literal, so the resource id is checked
        // first and the raw string is the fallback.
        int resId = a.getResourceId(R.styleable.ThingBadge_text, 0);
        if (resId != 0) {
            textString = a.getResources().getString(resId);
        } else {
            textString = a.getString(R.styleable.ThingBadge_text);
        }
        boolean fullDisplay = a.getBoolean(R.styleable.ThingBadge_fullDisplay, false);

        badgeXOffset = a.getDimensionPixelSize(R.styleable.ThingBadge_badgeXOffset, 0);
        badgeYOffset = a.getDimensionPixelSize(R.styleable.ThingBadge_badgeYOffset, 0);
        a.recycle();

        // Text
        textView = new ThingBadgeTextView(getContext());

        setClipChildren(false);
        setClipToPadding(false);


        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnPreDrawListener(onPreDrawListener);
        }

        // Badges inflated from XML take the theme id from attrs and ignore the themeID argument
        // (always "" in those constructors); the programmatic constructor uses the id it was
        // given. When neither applies, thingThemeID stays null.
        if (attrs != null) {
            thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        } else if (!TextUtils.isEmpty(themeID)) {
            this.thingThemeID = themeID;
        }


        // Zero means "not set", so the text view keeps its own defaults, for example white text;
        // an explicit transparent colour (0) is therefore treated as unset too.
        if (borderWidth > 0) {
            textView.setBorder(borderColor, borderWidth);
        }

        if (cornerRadius > 0) {
            textView.setCornerRadius(cornerRadius);
        }

        if (textBgColor != 0) {
            textView.setBackgroundColor(textBgColor);
        }
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        // fullDisplay must be set before the text, because the text view decides on "99+" only
        // while setText runs.
        textView.setFullDisplay(fullDisplay);
        textView.setText(textString);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * The id is stored even if no config exists for it; in that case the method returns false and
     * changes nothing else. On success it applies the config's values to the badge and re-lays it
     * out.
     */
    public boolean setThingThemeID(String themeID) {
        this.thingThemeID = themeID;
        Context context = getContext();
        BadgeConfigBean configBean = UiConfigLoader.getConfig(themeID, BadgeConfigBean.class);
        if (configBean == null) {
            return false;
        }

        int borderColor = configBean.getBorderColor();
        int borderWidth = configBean.getBorderWidth(context);

        cornerRadius = configBean.getCornerRadius(context);

        if (borderWidth > 0) {
            textView.setBorder(borderColor, borderWidth);
        }

        if (cornerRadius > 0) {
            textView.setCornerRadius(cornerRadius);
        }

        if (configBean.getTextSize(context) > 0) {
            // The config's text size is applied in dp units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,configBean.getTextSize(context));
        }
        textView.setTypeface(configBean.getTypeface());

        int textColor = configBean.getTextColor();
        if (textColor != 0 ) {
            textView.setTextColor(textColor);
        }

        int backgroundColor = configBean.getTextBgColor();
        if (backgroundColor != 0 ) {
            textView.setBackgroundColor(backgroundColor);
        }

        int leftPadding = configBean.getLeftPadding(context);
        int topPadding = configBean.getTopPadding(context);
        int rightPadding = configBean.getRightPadding(context);
        int bottomPadding = configBean.getBottomPadding(context);
        // Container padding is replaced only when at least one side is non-zero.
        if (leftPadding != 0 || topPadding != 0 || rightPadding != 0 || bottomPadding != 0) {
            setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
        setGravity(Gravity.CENTER);
        resetLayout();
        return true;
    }

    /**
     * The parent must not clip children, so a badge pushed outside this layout by negative margins
     * can still be drawn.
     */
    private void resetLayout() {
        // set clipChildren as false for super parent
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }

        // Initialize the params for the Badge
        ViewGroup.LayoutParams textParams = textView.getLayoutParams();
        LayoutParams params;
        if (textParams != null) {
            // Copies width and height from the badge's current params, so the size chosen by
            // ThingBadgeTextView is kept.
            params = new LayoutParams(textParams);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // Align badge to the top and end of the anchor (the first child of the Relative Layout)
        if (getChildCount() > 0) {
            View anchor = getChildAt(0);
            // anchor != Badge
            if (anchor != textView) {
                // RelativeLayout rules refer to view ids, so an anchor without an id gets a
                // generated one.
                if(anchor.getId() == 0 || anchor.getId() == View.NO_ID) {
                    anchor.setId(View.generateViewId());
                }
                params.addRule(ALIGN_END, anchor.getId());
                params.addRule(ALIGN_TOP, anchor.getId());
                // update Badge margins
                textView.post(() -> updateBadgeMargin());
            }
        }

        // Clear if necessary
        if (textView.getParent() != null) {
            // Removing and re-adding makes repeated calls attach the badge only once, and keeps it
            // after the anchor so it draws on top.
            removeView(textView);
        }

        addView(textView, params);
    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Init the first time the view is displayed
            ViewTreeObserver observer = getViewTreeObserver();
            if (observer != null) {
                observer.removeOnPreDrawListener(this);
            }
            // With no theme config the badge still has to be attached and positioned.
            if (!setThingThemeID(thingThemeID)){
                resetLayout();
            }
            return true;
        }
    };

    /**
     * The X offset is negated into the right margin: x = 8 gives rightMargin -8, pushing the badge
     * 8px past the anchor's right edge. topMargin takes y directly, so y = -6 raises it by 6px.
     */
    private void updateBadgeMargin() {
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.rightMargin = -badgeXOffset;
        params.topMargin = badgeYOffset;
        textView.setLayoutParams(params);
    }

    /**
     * Set the horizontal offset of the badge, relative to the default position. (This can be negative).
     *
     * @param x offset
     */
    public void setBadgeXOffset(int x) {
        badgeXOffset = x;
        // resetLayout re-adds the badge, but the new margin is only posted when there is an anchor
        // child other than the badge.
        resetLayout();
    }

    /**
     * Set the vertical offset of the badge, relative to the default position. (This can be negative).
     *
     * @param y offset
     */
    public void setBadgeYOffset(int y) {
        badgeYOffset = y;
        resetLayout();
    }

    /**
     * Set both the horizontal and the vertical offset of the badge, relative to the default position.
     *
     * @param x offset
     * @param y offset
     */
    public void setBadgeOffset(int x, int y) {
        badgeXOffset = x;
        badgeYOffset = y;
        resetLayout();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(@StringRes int resid) {
        textView.setText(resid);
    }

    public void setFullDisplay(boolean fullDisplay) {
        textView.setFullDisplay(fullDisplay);
    }

    public void setTextBackGroundColor(int color) {
        textView.setBackgroundColor(color);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTextSize(float size) {
        // This size is in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setCornerRadius(int cornerRadius) {
        textView.setCornerRadius(cornerRadius);
    }

    public void setBorder(int borderColor, int borderWidth) {
        textView.setBorder(borderColor, borderWidth);
    }

    public void setThingBadgeVisibility(int visibility){
        textView.setVisibility(visibility);
    }

    /**
     * The boolean result is dropped; for an id with no config only the stored id changes and the
     * badge is not re-laid out.
     */
    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }
}
