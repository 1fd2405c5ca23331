/*
 * Draws direction arrows over a parent view. The constructor adds a full-size RelativeLayout
 * overlay to the parent, and showArrow builds one arrow ImageView per direction code on first use.
 * Each showArrow call first hides every arrow and stops its animation, then shows the requested
 * arrow only while playing is true. Direction codes 0, 2, 4 and 6 put the arrow at the top, right,
 * bottom or left edge. Any other code builds nothing and leaves everything hidden.
 */
package com.calverex.smart.camera.middleware;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverex.smart.camera.sdk.R;
import com.calverex.smart.camera.utils.chaos.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public final class RockerIndicatorViewHelper {
    /**
     * Every arrow is a child of this overlay, which fills the parent in both directions.
     */
    public final RelativeLayout container;
    /**
     * Maps direction code to its arrow. Entries are never removed, so each direction's view is
     * created at most once and reused after that.
     */
    public final HashMap<Integer, ImageView> arrows = new HashMap<>();
    /**
     * Starts false. While it stays false, showArrow only hides arrows and never shows one.
     */
    public boolean playing;
    public RockerIndicatorViewHelper(ViewGroup viewGroup) {
        container = new RelativeLayout(viewGroup.getContext());
        viewGroup.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void showArrow(int direction) {
        // Hiding every arrow before choosing the new one keeps at most one arrow visible. On the
        // very first call the map is empty, so the container's visibility is not touched here.
        for (Map.Entry<Integer, ImageView> entry : arrows.entrySet()) {
            final Drawable drawable = entry.getValue().getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).stop();
            }
            entry.getValue().setVisibility(View.INVISIBLE);
            container.setVisibility(View.INVISIBLE);
        }

        // A view is built only the first time a direction is asked for.
        if (!arrows.containsKey(direction)) {
            // Keeps each arrow 15 units from its edge, as converted by DensityUtil.dip2px.
            final int margin = DensityUtil.dip2px(15);
            RelativeLayout.LayoutParams params;
            // Codes outside 0, 2, 4 and 6 match no case, so arrows.get below returns null and
            // nothing is shown.
            switch (direction) {
                case 0 : // top
                    ImageView imageView = new ImageView(container.getContext());
                    imageView.setImageResource(R.drawable.middleware_rocker_arrow);
                    // Works out to a 90-degree rotation. Right uses 180, bottom 270, and left uses
                    // the drawable unrotated.
                    imageView.setRotation(-180 + 270);

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.topMargin = margin;
                    container.addView(imageView, params);
                    arrows.put(0, imageView);

                    break;
                case 2 : // right
                    imageView = new ImageView(container.getContext());
                    imageView.setImageResource(R.drawable.middleware_rocker_arrow);
                    imageView.setRotation(180);

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = margin;

                    container.addView(imageView, params);
                    arrows.put(2, imageView);
                    break;
                case 4 : // bottom
                    imageView = new ImageView(container.getContext());
                    imageView.setImageResource(R.drawable.middleware_rocker_arrow);
                    imageView.setRotation(270);

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = margin;
                    container.addView(imageView, params);

                    arrows.put(4, imageView);
                    break;
                case 6 : // left
                    // No rotation is set here, so the left arrow is the image exactly as drawn.
                    imageView = new ImageView(container.getContext());
                    imageView.setImageResource(R.drawable.middleware_rocker_arrow);

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = margin;
                    container.addView(imageView, params);

                    arrows.put(6, imageView);
                    break;
            }
        }

        final ImageView imageView = arrows.get(direction);
        // An unknown direction leaves imageView null, and playing false skips showing, so in both
        // cases everything stays hidden from the loop above.
        if (playing && null != imageView) {
            final Drawable drawable = imageView.getDrawable();
            // Restarts the animation that the hide loop stopped, but only when the drawable is an
            // AnimationDrawable.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }

            imageView.setVisibility(View.VISIBLE);
            // The container has to be made visible again because the hide loop set it invisible.
            container.setVisibility(View.VISIBLE);
        }
    }
}
