/*
 * Re-lays out a page for large screens by wrapping its content view in a vertical, horizontally
 * centered LinearLayout that fills its parent. The top toolbar, when it is found and attached, is
 * moved above the content. The content is then added at a narrower computed width, full height, on
 * a theme-colored background.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.jsbridge.R;
import com.calverex.stencil.base.activity.PadStyleAdapter;

public class DefaultPadStyleAdapter implements PadStyleAdapter {
    @Override
    public View modify(Context context, View contentView) {
        LinearLayout containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setGravity(Gravity.CENTER_HORIZONTAL);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A view can have only one parent, so the toolbar is detached from its current parent
        // before it joins the new container. A toolbar without a parent is left where it is.
        View toolContainerView = contentView.findViewById(R.id.hy_toolbar_top_view);
        if (toolContainerView != null && toolContainerView.getParent() != null) {
            ((ViewGroup) toolContainerView.getParent()).removeView(toolContainerView);
            containerView.addView(toolContainerView);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width is the longer screen side scaled by 375/1024. For example, a 2048×1536 display
        // gives 2048*375/1024 = 750 pixels. The multiplication runs before the integer division,
        // which keeps precision.
        addViewToContainer(context, containerView, contentView, Math.max(metrics.widthPixels, metrics.heightPixels) * 375 / 1024, Math.min(metrics.widthPixels, metrics.heightPixels));
        return containerView;
    }

    /**
     * Adds the content centered at the given width and full height, and paints the container with
     * the theme color resource.
     */
    protected void addViewToContainer(Context context, LinearLayout containerView, View contentView, int width, int height) {
        LinearLayout.LayoutParams params;
        if (contentView.getLayoutParams() == null) {
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Existing params are converted to LinearLayout params, and then width and height are
            // overridden, so the content always spans the container's full height.
            params = new LinearLayout.LayoutParams(contentView.getLayoutParams());
            params.width = width;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        params.gravity = Gravity.CENTER;
        containerView.setBackgroundColor(context.getResources().getColor(R.color.thing_theme_color_b6));
        containerView.addView(contentView, params);
    }
}
