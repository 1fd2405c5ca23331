/*
 * Wraps a content view in a new FrameLayout so it sits centred on a tablet with a fixed width,
 * while the rest of the screen shows the background colour. modify derives the sizes from the
 * display metrics and passes them to addViewToContainer, which subclasses may override.
 */
package com.calverex.stencil.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

/**
 * Pad上内容区域宽度为屏幕长边的375/1024，内容区域在屏幕居中显示。
 */
public class PadFrameLayoutWrapper implements PadStyleAdapter {
    /**
     * The no-arg constructor gives an opaque white background.
     */
    private int defaultBackgroundColor = Color.WHITE;

    public PadFrameLayoutWrapper(){}

    public PadFrameLayoutWrapper(@ColorInt int defaultBackgroundColor){
        this.defaultBackgroundColor = defaultBackgroundColor;
    }


    @Override
    public View modify(Context context, View contentView) {
        FrameLayout container = new FrameLayout(context);
        DisplayMetrics dmOut = context.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps integer precision: on a 2048x1536 screen width =
        // 2048*375/1024 = 750, margin = 1536*80/768 = 160, so the content gets 750 by 1536 - 320 =
        // 1216 pixels.
        int width = Math.max(dmOut.widthPixels, dmOut.heightPixels)  * 375 / 1024;
        int height = Math.min(dmOut.widthPixels, dmOut.heightPixels);
        int margin = height * 80 / 768;
        addViewToContainer(context, container, contentView,width, margin, height - 2 * margin);
        return container;
    }

    protected void addViewToContainer(Context context, FrameLayout container, View contentView, int width, int margin, int height){
        FrameLayout.LayoutParams params;
        if (contentView.getLayoutParams() == null) {
            params = new FrameLayout.LayoutParams(width, height);
        } else {
            params = new FrameLayout.LayoutParams(contentView.getLayoutParams());
            params.width = width;
            params.height = height;
        }
        // Centring a view whose height is reduced by two margins leaves an equal gap above and
        // below it.
        params.gravity = Gravity.CENTER;
        container.setBackgroundColor(defaultBackgroundColor);
        // addView throws if contentView already has a parent.
        container.addView(contentView, params);
    }
}
