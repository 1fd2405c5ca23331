/*
 * Shows a view full screen over the current activity and removes it again. The show action
 * switches the window to full screen, turns a portrait screen to landscape and adds the payload
 * view to the content container; the hide action undoes these steps. The two fields carry the view
 * and its parent from show to hide, so a hide is meant to follow a show.
 */
package com.calverex.smart.jsbridge.core;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class FullPageNativeComponent implements INativeComponent<HybridContext> {

    /**
     * Filled only by the show action and read by the hide action to remove the same view from the
     * same parent.
     */
    private ViewGroup mViewGroup;
    private View mVideoView;

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.full_page_hide_action) {
            hybridContext.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            // The orientation is handed back to the user's choice before the view is removed and
            // the full-screen flags are swapped back.
            mViewGroup.removeView(mVideoView);
            hybridContext.getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            hybridContext.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (i == R.id.full_page_show_action) {
            hybridContext.getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hybridContext.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Only a portrait screen is forced to landscape; a landscape screen keeps its
            // orientation.
            if (hybridContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                hybridContext.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mVideoView = (View) o;
            mViewGroup = (ViewGroup) hybridContext.getCurrentActivity().findViewById(android.R.id.content);
            // The payload view fills the activity's content area, on top of the existing page.
            mViewGroup.addView(mVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.full_page_component;
    }
}
