/*
 * Shows a caller-supplied WebView inside a dialog whose size, position, mask and background come
 * from a Builder. showPopup stores the builder and then shows the fragment under the popup id as
 * its tag, so onCreateDialog can read the builder while it builds the dialog. A fragment the
 * system recreates without a builder closes itself instead. On dismiss the caller's listener runs,
 * and the WebView is then detached from its parent so the same instance can be shown again later.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calverex.smart.jsbridge.R;

public class WebViewDialogFragment extends DialogFragment {

    /**
     * Set only by showPopup and never restored, so it is null after the system recreates the
     * fragment.
     */
    private Builder mBuilder;

    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mBuilder == null) {
            // Rebuilt by the system (rotation, restore) without the builder showPopup set: close it.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.PopupWebDialog);
        WebView webView = mBuilder.getWebView();
        // The WebView takes the builder's width and height and must have no parent yet, which the
        // detach in onDismiss ensures for reuse.
        dialog.setContentView(mBuilder.getWebView(),
                new ViewGroup.LayoutParams(mBuilder.getWidth(),
                        mBuilder.getHeight()));

        Window win = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        View decorView = win.getDecorView();
        // Zero decor padding keeps the window's default insets from shrinking the WebView.
        decorView.setPadding(0, 0, 0, 0);

        // Transparent popups use a software layer and clear both the WebView and decor backgrounds
        // so the screen behind shows through; opaque popups use a hardware layer with white
        // backgrounds.
        if (mBuilder.isTransparent()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
            decorView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.WHITE);
            decorView.setBackgroundColor(Color.WHITE);
        }

        String gravity = mBuilder.getGravity();

        // Unrecognised strings fall back to center, so "left" stays Gravity.CENTER; the string
        // switch needs a non-null gravity.
        int gravityCode = Gravity.CENTER;
        switch (gravity) {
            case "top":
                gravityCode = Gravity.TOP;
                break;
            case "center":
                gravityCode = Gravity.CENTER;
                break;
            case "bottom":
                gravityCode = Gravity.BOTTOM;
                break;
            default:
                break;
        }

        win.setWindowAnimations(R.style.PopupWebDialog_Animate);
        layoutParams.gravity = gravityCode;
        // With no mask the dim is forced to 0 so nothing behind is darkened; with a mask the
        // window's existing dim amount is kept.
        layoutParams.dimAmount = mBuilder.isMask() ? layoutParams.dimAmount : 0;
        // Only the window width is overridden; the window height keeps its existing value.
        layoutParams.width = mBuilder.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
        // A tap outside the dialog closes the popup only when maskClosable is set.
        dialog.setCanceledOnTouchOutside(mBuilder.isMaskClosable());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller's listener runs before the WebView is detached, so it still sees the view in
        // place.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

        //detach the web view from its parent
        if (mBuilder != null && mBuilder.getWebView() != null) {
            // A view that still has a parent cannot be added to another layout, so removing it
            // here lets the WebView go into a later dialog.
            ViewParent parent = mBuilder.getWebView().getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mBuilder.getWebView());
            }
        }

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * The builder must be stored before show because onCreateDialog runs afterwards and reads it;
     * the popup id becomes the tag NestedPopPlugin uses to find and dismiss this fragment.
     */
    public void showPopup(FragmentManager fragmentManager, Builder builder) {
        this.mBuilder = builder;
        show(fragmentManager, builder.getPopupId());
    }


    /**
     * Holds the popup settings, and each setter returns the builder for chaining; unset fields
     * stay 0, null or false.
     */
    public static class Builder {

        private String mPopupId;

        private int mWidth;

        private int mHeight;

        private String mGravity;

        private WebView mWebView;

        private boolean mMask;

        private boolean mMaskClosable;

        private boolean mTransparent;

        public Builder() {
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public String getGravity() {
            return mGravity;
        }

        public String getPopupId() {
            return mPopupId;
        }

        public WebView getWebView() {
            return mWebView;
        }

        public boolean isMask() {
            return mMask;
        }

        public boolean isMaskClosable() {
            return mMaskClosable;
        }

        public boolean isTransparent() {
            return mTransparent;
        }

        /**
         * Width and height go straight into layout params, so constants such as
         * ViewGroup.LayoutParams.MATCH_PARENT also work here.
         */
        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }


        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        /**
         * "top", "center" and "bottom" are the recognised values; any other string renders
         * centered.
         */
        public Builder setGravity(String mGravity) {
            this.mGravity = mGravity;
            return this;
        }

        public Builder setPopupId(String mPopupId) {
            this.mPopupId = mPopupId;
            return this;
        }

        public Builder setWebView(WebView mWebView) {
            this.mWebView = mWebView;
            return this;
        }

        public Builder setMask(boolean mMask) {
            this.mMask = mMask;
            return this;
        }

        public Builder setMaskClosable(boolean mMaskClosable) {
            this.mMaskClosable = mMaskClosable;
            return this;
        }

        public Builder setTransparent(boolean mTransparent) {
            this.mTransparent = mTransparent;
            return this;
        }
    }
}
