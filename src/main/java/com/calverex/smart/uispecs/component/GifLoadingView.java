/*
 * Plays an animated drawable from this app's own resources through Fresco, tinted with the theme's
 * M1 color, and resizes itself once the image arrives. Each constructor fixes a target width and
 * height in pixels, either 30dp by default or from XML attributes, and then calls init to build
 * the controller. When Fresco reports the final image, the controller listener writes those sizes
 * into the view's layout params. Because the listener reads mWidth and mHeight, the constructors
 * assign them before init runs.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DisplayUtil;

public class GifLoadingView extends SimpleDraweeView {
    /**
     * Default side length in dp, converted to pixels with DisplayUtil.dp2px in every constructor.
     */
    private static final int LENGTH_DEFAULT = 30;
    /**
     * Target size in pixels, applied to the layout params only after the image has loaded.
     */
    private int mWidth,mHeight;
    public GifLoadingView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mWidth = DisplayUtil.dp2px(context,LENGTH_DEFAULT);
        mHeight = DisplayUtil.dp2px(context,LENGTH_DEFAULT);
        init();
    }

    public GifLoadingView(Context context) {
        super(context);
        mWidth = DisplayUtil.dp2px(context,LENGTH_DEFAULT);
        mHeight = DisplayUtil.dp2px(context,LENGTH_DEFAULT);
        init();
    }

    /**
     * Missing width or height attributes fall back to 30dp; getDimensionPixelOffset truncates the
     * dimension to whole pixels.
     */
    public GifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultLength = DisplayUtil.dp2px(context,LENGTH_DEFAULT);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.GifLoadingView);
        mWidth = typedArray.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_width,defaultLength);
        mHeight = typedArray.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_height,defaultLength);

        // The values are already copied into the fields, so the TypedArray can be returned for
        // reuse here.
        typedArray.recycle();
        init();
    }


    private void init() {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = mWidth;
                params.height = mHeight;
                setLayoutParams(params);

            }
        };

        // SRC_IN keeps the drawable's alpha but replaces its colors with theme color M1, so the
        // animation shows as a single-color shape.
        setColorFilter(ThingTheme.INSTANCE.getM1(), PorterDuff.Mode.SRC_IN);
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getContext().getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build());
    }
}
