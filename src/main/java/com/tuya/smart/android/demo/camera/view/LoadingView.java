/*
 * A LinearLayout that inflates loading_view into itself and switches a spinner, an icon and a text
 * between states. Every constructor chains to the three-argument one, so init runs once per
 * instance and finds all child views before any public method is called.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

public class LoadingView extends LinearLayout {
    private Context context;
    private ProgressBar progressBar;
    private ImageView iv;
    private TextView tv;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot set to true, inflate returns this layout, so this lookup and the two
        // that follow search the same inflated tree.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.loading_view, this, true).findViewById(R.id.progressBar);
        tv = findViewById(R.id.tv);
        iv = findViewById(R.id.iv);
    }

    /**
     * Hides the icon and shows the spinner.
     */
    public void showLoading() {
        iv.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Hides only the spinner and leaves iv and tv as they are, the same as showFail.
     */
    public void showSuccess() {
        progressBar.setVisibility(GONE);
    }

    public void showFail() {
        progressBar.setVisibility(GONE);
    }

    public void setText(String str) {
        tv.setText(str);
    }
    /**
     * Per TextView.setText(int), id is a string resource id, not a number to display.
     */
    public void setText(int id) {
        tv.setText(id);
    }
}
