/*
 * Builds and drives a hybrid web page. onCreate copies the argument Bundle into a
 * ContainerInstance.Builder. onCreateView inflates the browser layout once and, when a WebView can
 * be used, calls onCreateHybrid to create the HybridContext, the ThingWebview and its clients, and
 * to hand the built container to the context. Lifecycle callbacks are forwarded to the context and
 * the WebView, and onDestroy tears both down. The fragment also acts as the context's permission
 * and activity-launch host, holding each permission result until the next onResume. Back
 * navigation walks the page history and finally finishes the host activity with a transition
 * chosen by transition_type.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.calverex.smart.jsbridge.base.Callback;
import com.calverex.smart.jsbridge.base.PermissionAwareInterceptor;
import com.calverex.smart.jsbridge.base.PermissionListener;
import com.calverex.smart.jsbridge.base.URLInterceptor;
import com.calverex.smart.jsbridge.client.ThingChromeClient;
import com.calverex.smart.jsbridge.client.ThingWebViewClient;
import com.calverex.smart.jsbridge.runtime.ContainerInstance;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.DefaultPadStyleAdapter;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.jsbridge.view.WebErrorView;
import com.calverex.smart.uispecs.component.GifLoadingView;
import com.calverex.stencil.utils.PadUtil;

public class WebViewFragment extends Fragment implements PermissionAwareInterceptor, BackPressObserver, ActivityLaunchInterceptor {

    /**
     * Listener for the outstanding permission request; it is set in requestPermissions and cleared
     * after it has been called once.
     */
    private PermissionListener mPermissionListener;
    /**
     * Holds the latest permission result for delivery; it is run and cleared in onResume.
     */
    private Callback mPermissionCallback;

    private HybridContext mHybridContext;
    private TextView mLeftMenu;
    private View mCloseIcon;
    private ThingWebview mThingWebView;
    protected Toolbar mToolBar;
    /**
     * Exists from construction, so argument values and setUrlInterceptor can be applied before
     * onCreateHybrid calls build().
     */
    protected ContainerInstance.Builder mBuilder = ContainerInstance.Builder.create();
    /**
     * Inflated only on the first onCreateView and reused afterwards, so the views and the WebView
     * survive view recreation.
     */
    View mContent;
    private FrameLayout mWebContainer;
    // 转场动画类型
    private String mTransitionType;
    /**
     * Has no initializer and is therefore false unless the arguments set it; onCreate passes this
     * current value as the fallback.
     */
    private boolean enablePageLoading;
    /**
     * When true, finishWebActivity never finishes the activity, whether it is reached from back,
     * the close icon or the left menu.
     */
    private boolean disableBackPressed = false;
    /**
     * Counts the runs of onCreateHybrid; back handling acts only when the count is exactly 1.
     */
    private int isFirstLoad;


    /**
     * Static, so every new fragment overwrites it with its own onCreate time in uptime
     * milliseconds.
     */
    public static long sStartPageTimestamp;

    public WebViewFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        sStartPageTimestamp = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String defaultURI = "";
        String title = "";
        //是否需要重置标题
        boolean enableResetTitle = true;
        //是否需要右侧菜单
        boolean enableRightMenu = true;
        //顶部导航条
        boolean enableToolBar = true;
        //是否启用左侧区域
        boolean enableLeftArea = false;
        boolean isLogin = false;
        int leftMenuId = -1;
        // Without arguments the local defaults above remain, so the builder gets an empty url and
        // title.
        if (arguments != null) {
            defaultURI = arguments.getString("Uri");
            title = arguments.getString("Title");
            enableResetTitle = arguments.getBoolean("enableResetTitle", true);
            enableRightMenu = arguments.getBoolean("enableRightMenu", true);
            enableToolBar = arguments.getBoolean("Toolbar", true);
            // The fallback here is false, but WebViewActivity always writes this key with a
            // default of true.
            enableLeftArea = arguments.getBoolean("enableLeftArea", false);
            enablePageLoading = arguments.getBoolean("enablePageLoading",enablePageLoading);
            isLogin = arguments.getBoolean("Login", false);
            mTransitionType = arguments.getString("transition_type");
            leftMenuId = arguments.getInt("leftMenuId", -1);
            disableBackPressed = arguments.getBoolean("disableBackPressed",false);
        }

        mBuilder.setIntentTitle(title)
                .setUrl(defaultURI)
                .enableResetTitleByPage(enableResetTitle)
                .setIsNeedRightMenu(enableRightMenu)
                .enableLeftArea(enableLeftArea)
                .enablePageLoading(enablePageLoading)
                .isLogin(isLogin)
                .setIsNeedToolBar(enableToolBar)
                .setLeftMenuId(leftMenuId);

    }

    /**
     * Returns an empty string before onCreateHybrid creates the context and again after onDestroy
     * clears it.
     */
    public String getPageTag(){
        return mHybridContext==null?"":mHybridContext.getPageTag();
    }

    /**
     * Stores the interceptor in the shared builder that onCreateHybrid later builds into the
     * container.
     */
    public void setUrlInterceptor(URLInterceptor urlInterceptor) {
        mBuilder.setURLInterceptor(urlInterceptor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mContent == null) {
            mContent = inflater.inflate(R.layout.thing_browser_ly, null);
            initViews();
            // Any Throwable from the WebView check or setup is printed and swallowed. When the
            // WebView is unusable, onCreateHybrid never runs, isFirstLoad stays 0, and
            // onBackPressed returns false without acting.
            try {
                if (ThingWebUtils.canUseWebView(MicroContext.getApplication())) {
                    onCreateHybrid();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // On a pad, the view wrapped by DefaultPadStyleAdapter is returned instead of mContent
        // itself.
        if (PadUtil.isPad()) {
            return new DefaultPadStyleAdapter().modify(getContext(), mContent);
        }
        return mContent;
    }

    private void initViews() {
        mToolBar = mContent.findViewById(R.id.hy_toolbar_top_view);
        mCloseIcon = mContent.findViewById(R.id.hy_toolbar_close);
        mLeftMenu = mContent.findViewById(R.id.hy_toolbar_left_menu);

        mToolBar.setNavigationContentDescription(getResources().getString(R.string.hy_toolbar_navigation_desc));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow follows the same history-aware path as the back key.
                onBackPressed();
            }
        });

        mToolBar.inflateMenu(R.menu.hy_menu_config);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu click is consumed without any action; the commit item is hidden right
                // after inflation.
                return true;
            }
        });
        mToolBar.getMenu().findItem(R.id.action_commit).setVisible(false);

        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon and the left menu skip the page history and try to finish the
                // activity directly.
                finishWebActivity();
            }
        });

        mLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });
    }


    public void onCreateHybrid() {
        // Incremented first, so a second run (count 2) turns back handling off.
        isFirstLoad++;
        mHybridContext = new HybridContext(getActivity());

        mThingWebView = new ThingWebview(getActivity());
        mThingWebView.setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
        mThingWebView.cacheEnable(mBuilder.getUrl());
        mThingWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mThingWebView.setWebViewClient(new ThingWebViewClient(mHybridContext));
        mThingWebView.setWebChromeClient(new ThingChromeClient(mHybridContext));
        mThingWebView.clearHistory();

        // GifLoadingView is the default loading content; a loading_layout_id other than -1
        // replaces it with that inflated layout.
        View loadingContentView = new GifLoadingView(mHybridContext);
        Bundle arguments = getArguments();

        if (arguments != null) {
            int loadingResId = arguments.getInt("loading_layout_id", -1);
            if (loadingResId != -1) {
                loadingContentView = LayoutInflater.from(mHybridContext).inflate(loadingResId, null);
            }
        }

        FrameLayout thingWebLoading = mContent.findViewById(R.id.thing_web_loading);

        // Every view is placed on the builder before build(); the error view and the subtitle are
        // taken from the inflated layout and the toolbar.
        mBuilder.setWebView(mThingWebView)
                .setToolBar(mToolBar)
                .setCloseIcon(mCloseIcon)
                .setLoadingView(thingWebLoading)
                .setLoadingContentView(loadingContentView)
                .setErrorView((WebErrorView) mContent.findViewById(R.id.viewError))
                .setRightTitle((TextView) mToolBar.findViewById(R.id.hy_sub_title))
                .setLeftMenu(mLeftMenu);

        // The context is told the host was created before the container is attached; the fragment
        // then registers itself as the permission and launch interceptor.
        mHybridContext.onHostCreate(getActivity());
        mHybridContext.initWithContainerInstance(mBuilder.build());
        mHybridContext.setPermissionAwareInterceptor(this);
        mHybridContext.setActivityLaunchInterceptor(this);

        // Sets bit 2 of the container's mask before loading starts; onBackPressed sets bit 1
        // before it goes back.
        mHybridContext.getContainerInstance().getBitSetMask().set(2);
        if (enablePageLoading) {
            mHybridContext.getContainerInstance().showLoadingView();
        }

        mWebContainer = mContent.findViewById(R.id.thing_browser);
        // The WebView is added to the layout only after the container has been fully wired.
        mWebContainer.addView(mThingWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }
        // A permission result that arrived while the fragment was paused is delivered here, once,
        // after the context has been told to resume.
        if (mPermissionCallback != null) {
            mPermissionCallback.invoke();
            mPermissionCallback = null;
        }
        if (mThingWebView != null) {
            mThingWebView.onResume();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        if (mHybridContext != null) {
            mHybridContext.onHostPause(getActivity());
        }
        if (mThingWebView != null) {
            mThingWebView.onPause();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        if (mHybridContext != null) {
            mHybridContext.onHostStop(getActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Acts only when onCreateHybrid ran exactly once; with a count of 0 or 2 it returns false
        // and does nothing.
        if (isFirstLoad==1){
        // Without a container, back just finishes the activity and reports the press as not
        // consumed.
        if (mHybridContext == null || mHybridContext.getContainerInstance() == null) {
            finishWebActivity();
            return false;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        // A visible loading view is handled first: the first back press removes it and is
        // consumed, and the next one navigates.
        if (enablePageLoading && mHybridContext.getContainerInstance().getLoadingView() != null
                && mHybridContext.getContainerInstance().getLoadingView().getVisibility() == View.VISIBLE) {
            mHybridContext.getContainerInstance().removeLoadingView();
            return true;
        }
        // Sends the navigator component the close-icon display action with the current canGoBack
        // value, before any navigation.
        mHybridContext.getComponentManager()
                .doAction(R.id.navigator_component,
                        R.id.navigator_close_icon_display_action,
                        mHybridContext.getContainerInstance().canGoBack());
        // With history, the page goes back one step and the press is consumed; otherwise the
        // activity finishes and false is returned. After pages A and B, back from B loads A, and
        // back from A finishes.
        if (mHybridContext.getContainerInstance().canGoBack()) {
            mHybridContext.getContainerInstance().getBitSetMask().set(1);
            mHybridContext.getContainerInstance().goToPage(-1);
            return true;
        } else {
            finishWebActivity();
            return false;
        }
        }
        return false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached, its children and history are dropped, and it is destroyed; the
        // reference is then cleared so that later calls skip it.
        if (mThingWebView != null) {
            mWebContainer.removeView(mThingWebView);
            mThingWebView.removeAllViews();
            mThingWebView.clearHistory();
            mThingWebView.destroy();
            mThingWebView = null;
        }
        if (mHybridContext != null) {
            // The context is shut down after the WebView and then cleared, so getPageTag returns
            // an empty string from then on.
            mHybridContext.onHostDestroy();
            mHybridContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is not delivered here but wrapped for the next onResume; a newer result
        // replaces one that has not been delivered yet.
        mPermissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null) {
                    mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    mPermissionListener = null;
                }
            }
        };
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on onCreateHybrid having created mHybridContext; every result is forwarded to the
        // context unchanged.
        mHybridContext.onHostActivityResult(getActivity(), requestCode, resultCode, data);

    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only one listener is kept, so a second request before the result arrives replaces the
        // first request's listener.
        requestPermissions(permissions, requestCode);
        mPermissionListener = listener;
    }

    /**
     * Resumes only the context, leaving the WebView and any pending permission result untouched.
     */
    public void onTabEnter() {
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }
    }

    private void finishWebActivity() {
        Activity activity = getActivity();

        // This flag blocks every close path through this method, including the close icon and the
        // left menu.
        if (disableBackPressed){
            return;
        }

        if (activity == null) {
            return;
        }
        activity.finish();
        // "bottom_to_top" closes with slide_none_medium_time and slide_top_to_bottom; any other or
        // missing value uses slide_in_left and slide_out_right.
        if ("bottom_to_top".equals(mTransitionType)) {
            activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
