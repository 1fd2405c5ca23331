/*
 * Extends Fresco's SimpleDraweeView with tint, shadow, scale type, rounded corners and border,
 * driven by XML attributes and a theme config. The constructors call init, which reads the
 * attributes, applies scale, corners and border, and registers a one-shot pre-draw listener. On
 * that first pre-draw, firstSet applies the theme config loaded through UiConfigLoader. If that
 * config did not set a shadow, firstSet then applies the shadow from the attributes. The rounding
 * setters all merge into the hierarchy's existing RoundingParams. Resource loads store the
 * resource id so that a later theme tint can reload it.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.ImageViewConfigBean;
import com.calverex.smart.widget.util.TintDrawableUtil;

public class ThingSimpleDraweeView extends SimpleDraweeView implements IThingBaseConfig {

    /**
     * 0 means no tint; a nonzero value is applied as a SRC_IN color filter on resource loads and
     * through TintDrawableUtil on drawables.
     */
    private int tintColor;
    private int shadowColor;
    private int shadowRadius;
    private int shadowOffset;
    /**
     * Theme id taken from the attributes or from the themeId constructor; it is applied at the
     * first pre-draw.
     */
    private String thingThemeID;

    /**
     * Set by setShadow when it draws a shadow; firstSet checks it to skip the attribute shadow
     * once a config shadow is in place.
     */
    private boolean bShadowSeted = false;

    /**
     * Last id passed to setActualImageResource, kept so that init and a theme tint can reload it.
     */
    private int resourceId;

    public ThingSimpleDraweeView(Context context) {
        super(context);
        init(context, null, null);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, null);
    }

    /**
     * Skips init, so no attributes are read and no pre-draw listener is registered; themes then
     * apply only through setThingThemeID.
     */
    public ThingSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ThingSimpleDraweeView(Context context, String themeId) {
        super(context);
        init(context, null, themeId);
    }

    private void init(Context context, AttributeSet attrs, String themeId) {
        // With null attrs, the default values below are returned; the code-only constructors rely
        // on this.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingSimpleDraweeView);
        tintColor = typedArray.getColor(R.styleable.ThingSimpleDraweeView_tintColor, 0);
        shadowColor = typedArray.getColor(R.styleable.ThingSimpleDraweeView_shadowColor, 0);
        shadowRadius = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_shadowRadius, 0);
        shadowOffset = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_shadowOffset, 0);
        // Read as a plain integer code that defaults to 2, which setScaleTypeByResize maps to
        // FIT_CENTER.
        int scaleType = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_scaleTypeThing, 2);
        int cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_cornerRadius, 0);

        int borderWidth = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_borderWidth, 0);
        int borderColor = typedArray.getColor(R.styleable.ThingSimpleDraweeView_borderColor, 0);

        typedArray.recycle();

        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            // Shadow and theme config wait for the first pre-draw, when the view has a parent;
            // setShadow returns early without one.
            vto.addOnPreDrawListener(onPreDrawListener);
        }

        if (attrs != null) {
            // When attrs exist, the themeId argument is ignored and the id comes from the
            // attributes.
            thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        } else if (!TextUtils.isEmpty(themeId)) {
            thingThemeID = themeId;
        }
        setScaleTypeByResize(scaleType);
        if (cornerRadius > 0) {
            setCornerRadius(cornerRadius);
        }
        if (borderColor != 0 && borderWidth > 0) {
            setBorder(borderColor, borderWidth);
        }
        // If an id is already stored, it is loaded again so that the attribute tintColor now
        // applies.
        if (resourceId != 0)
            setActualImageResource(resourceId);
    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs once, since the listener removes itself after the first call; returning true
            // lets the frame draw.
            firstSet();
            ViewTreeObserver vto = ThingSimpleDraweeView.this.getViewTreeObserver();
            if (vto != null) {
                vto.removeOnPreDrawListener(this);
            }
            return true;
        }
    };

    private void firstSet() {
        // Reset so that only a shadow set during this call counts.
        bShadowSeted = false;
        setThingThemeID(thingThemeID);
        if (!bShadowSeted) {
            setShadow(shadowColor, shadowRadius, shadowOffset);
        }
    }

    public void setThingThemeID(String themeId) {

        // Null or empty ids leave the view unchanged, and a missing config does the same.
        if (TextUtils.isEmpty(themeId)) return;

        Context context = getContext();

        ImageViewConfigBean config = UiConfigLoader.getConfig(themeId, ImageViewConfigBean.class);
        if (config != null) {

            if (config.getBackgroundColor() != 0) setBackgroundColor(config.getBackgroundColor());

            int paddingLeft = config.getLeftPadding(context);
            int paddingTop = config.getTopPadding(context);
            int paddingRight = config.getRightPadding(context);
            int paddingBottom = config.getBottomPadding(context);
            // Padding is applied only when at least one side is nonzero, so an all-zero config
            // keeps the existing padding.
            if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0)
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            // Unlike the attribute path, the config value is used as is; codes outside 0 to 3
            // leave the scale type unchanged.
            setScaleTypeByResize(config.getResize());

            int radius = config.getCornerRadius(context);
            if (radius > 0) {
                setCornerRadius(radius);
            }

            int borderColor = config.getBorderColor();
            int borderWidth = config.getBorderWidth(context);
            if (borderColor != 0 && borderWidth > 0) {
                setBorder(borderColor, borderWidth);
            }

            // Called without a zero check. setShadow itself ignores a zero color or a non-positive
            // offset, which leaves bShadowSeted false so that firstSet falls back to the attribute
            // shadow.
            setShadow(config.getShadowColor(), config.getShadowRadius(getContext()), config.getShadowOffset(getContext()));

            int tintColor = config.getTintColor();
            if (tintColor != 0) {
                // This reloads the last resource id, if any, with the config tint and overwrites
                // the field tint for later loads.
                if (resourceId != 0) {
                    setActualImageResource(resourceId, tintColor);
                } else {
                    this.tintColor = tintColor;
                }
            }
        }
    }

    private void setScaleTypeByResize(int resize) {
        // Codes map as 0 CENTER, 1 FIT_XY, 2 FIT_CENTER, 3 CENTER_CROP; any other value changes
        // nothing.
        switch (resize) {
            case 0:
                // 居中
                setScaleType(ScalingUtils.ScaleType.CENTER);
                break;

            case 1:
                setScaleType(ScalingUtils.ScaleType.FIT_XY);
                break;

            case 2:
                setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                break;

            case 3:
                setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                break;


        }

    }


    /**
     * Sets the corner radius of this view.
     *
     * @param radius Radius to use for all four corners
     */
    public void setCornerRadius(float radius) {
        // Reuses the current RoundingParams, so a border or circle set earlier is kept; the other
        // rounding setters merge the same way.
        GenericDraweeHierarchy mDraweeHierarchy = getHierarchy();
        if (mDraweeHierarchy != null) {
            RoundingParams roundingParams = getRoundingParams(mDraweeHierarchy);
            roundingParams.setCornersRadius(radius);
            mDraweeHierarchy.setRoundingParams(roundingParams);
        }
    }

    public void setRoundingMethod(RoundingParams.RoundingMethod method) {
        GenericDraweeHierarchy mDraweeHierarchy = getHierarchy();
        if (mDraweeHierarchy != null) {
            RoundingParams roundingParams = getRoundingParams(mDraweeHierarchy);
            // A null method falls back to OVERLAY_COLOR.
            roundingParams.setRoundingMethod(method != null ? method : RoundingParams.RoundingMethod.OVERLAY_COLOR);
            mDraweeHierarchy.setRoundingParams(roundingParams);
        }
    }

    private RoundingParams getRoundingParams(GenericDraweeHierarchy mDraweeHierarchy) {
        // Returns a fresh RoundingParams when the hierarchy has none, so callers always get a
        // non-null object to modify.
        RoundingParams roundingParams = mDraweeHierarchy != null ? mDraweeHierarchy.getRoundingParams() : null;
        if (roundingParams == null) roundingParams = new RoundingParams();
        return roundingParams;
    }

    public void setCornersRadii(float[] radii) {
        GenericDraweeHierarchy mDraweeHierarchy = getHierarchy();
        if (mDraweeHierarchy != null) {
            RoundingParams roundingParams = getRoundingParams(mDraweeHierarchy);
            roundingParams.setCornersRadii(radii);
            mDraweeHierarchy.setRoundingParams(roundingParams);
        }
    }

    /**
     * Round as circle view.
     */
    public void setCircle() {
        GenericDraweeHierarchy mDraweeHierarchy = getHierarchy();
        if (mDraweeHierarchy != null) {
            RoundingParams roundingParams = getRoundingParams(mDraweeHierarchy);
            roundingParams.setRoundAsCircle(true);
            mDraweeHierarchy.setRoundingParams(roundingParams);
        }
    }

    public void setBorder(int color, int width) {
        GenericDraweeHierarchy mDraweeHierarchy = getHierarchy();
        if (mDraweeHierarchy != null) {
            RoundingParams roundingParams = getRoundingParams(mDraweeHierarchy);
            roundingParams.setBorder(color, width);
            mDraweeHierarchy.setRoundingParams(roundingParams);
        }
    }

    /**
     * Sets the scale on the hierarchy's actual image rather than on the View itself.
     */
    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchy mDraweeHierarchy = getHierarchy();
        if (mDraweeHierarchy != null) {
            mDraweeHierarchy.setActualImageScaleType(scaleType);
        }
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setShadow(int shadowColor, int shadowRadius, int shadowOffset) {
        ViewParent p = getParent();
        // With no parent there is no shadow, because the parent must turn off child clipping for
        // the shadow to show outside this view.
        if (p == null) return;

        // Example: color 0x40000000 with offset 6 px draws a shadow; color 0 or offset 0 returns
        // and leaves bShadowSeted unchanged.
        if ( shadowColor != 0 && shadowOffset > 0) {
            bShadowSeted = true;

            //设置背景属性
            ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder().setAllCorners(new RoundedCornerTreatment()).setAllCornerSizes(shadowRadius).build();
            MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeModel);
            // Stroke style paints only the outline, not a filled background. The shadow comes from
            // elevation 50, and compat mode ALWAYS makes the drawable render it itself.
            shapeDrawable.setPaintStyle(Paint.Style.STROKE);
            shapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
            shapeDrawable.initializeElevationOverlay(getContext());
            shapeDrawable.setElevation(50);
            shapeDrawable.setShadowColor(shadowColor);
            shapeDrawable.setShadowVerticalOffset(shadowOffset);

            if (p instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) p;

                // Lets the shadow extend past this view's bounds.
                parent.setClipChildren(false);

                // Replaces any existing background, including one set from the theme config.
                setBackground(shapeDrawable);
            }
        }
    }

    @Override
    public void setActualImageResource(int resId) {
        setActualImageResource(resId, null);
    }

    @Override
    public void setActualImageResource(int resId, Object callerContext) {
        // Stored before loading so that setThingThemeID can reload the image with a new tint.
        resourceId = resId;
        if (tintColor != 0) {
            // SRC_IN keeps the image's alpha and fills it with the tint color; when tintColor is
            // 0, no filter is set here.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            try {
                getHierarchy().setActualImageColorFilter(colorFilter);
            } catch (NullPointerException e) {
                setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setActualImageColorFilter(colorFilter)
                        .build());
            }
        }
        // Loads the image through a resource URI built from the id.
        setImageURI(UriUtil.getUriForResourceId(resId), callerContext);
    }


    public void setActualImageResource(int resId, int tintColor) {
        // The tint goes into the field, so it also applies to later loads that pass no tint.
        this.tintColor = tintColor;
        setActualImageResource(resId, null);
    }

    public void setActualImageResource(Drawable resDrawable) {
        setActualImageResource(resDrawable, tintColor);
    }


    /**
     * A null drawable only updates the stored tint.
     */
    public void setActualImageResource(Drawable resDrawable, int tintColor) {
        this.tintColor = tintColor;
        if (resDrawable != null) {

            if (tintColor != 0) {
                resDrawable = TintDrawableUtil.tintDrawable(resDrawable, tintColor);
            }

            GenericDraweeHierarchy hierarchy = getHierarchy();
            if (hierarchy != null) {
                // Sets the drawable directly and immediately as the image, bypassing URI loading;
                // resourceId is not updated.
                hierarchy.setImage(resDrawable, 100, true);
            }
        }
    }

    @Override
    public void setThemeId(String themeId) {
        // Routes the interface theme hook to the same themed configuration path.
        setThingThemeID(themeId);
    }
}
