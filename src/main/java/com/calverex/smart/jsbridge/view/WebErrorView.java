/*
 * Shows a full error screen. Each constructor calls init, which paints the theme background and
 * adds the error_content_ly layout centered inside this RelativeLayout.
 */
package com.calverex.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.jsbridge.R;

public class WebErrorView extends RelativeLayout {
    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebErrorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.setBackgroundColor(this.getResources().getColor(R.color.thing_theme_color_b1));
        // The layout is inflated with attachToRoot false and then added with explicit WRAP_CONTENT
        // and CENTER_IN_PARENT params. This keeps it centered whatever params the layout file
        // declares.
        View errorLayout = LayoutInflater.from(context).inflate(R.layout.error_content_ly, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(errorLayout, layoutParams);

    }
}
