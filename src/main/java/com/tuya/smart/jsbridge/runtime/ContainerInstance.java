/*
 * Drives one web page load inside the hybrid container. It holds a Builder with the web view,
 * toolbar, menu buttons, error view and URL-derived settings, and turns them into view state and
 * web view calls. setupViews applies toolbar visibility, the left area and the toolbar color.
 * loadContent either hands off to a token loader or dispatches a load action carrying a generated
 * header through the context's native component manager. webViewLoad and loadUrl both end in
 * loadUrlWithHeader, which uses a host whitelist to decide whether cookies, JS bridge interfaces
 * and request headers go with the request. As a lifecycle listener it forwards resume, pause and
 * destroy to the web view.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.URLInterceptor;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.event.WebTitleChangeEventModel;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.uikit.text.NotificationSpan;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.jsbridge.utils.RequestHeaderUtil;
import com.calverex.smart.jsbridge.utils.TokenLoader;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.UrlUtil;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.jsbridge.view.WebErrorView;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

/**
 * 每次加载一个url 或者一次路由 的实例
 */

public class ContainerInstance implements LifecycleEventListener {
    /**
     * Sent as the Referer header on every load through loadUrlWithHeader; stays empty until
     * setOldUrl is called.
     */
    private String mOldUrl = "";

    /**
     * These are bit indexes into mBitSetMask, not bit values: set(2) marks the clean-history flag.
     */
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;
    public static final int BIT_GO_BACK_MASK = 1;
    public static final int BIT_CLEAN_HISTORY = 2;

    /**
     * Shared, mutable flag set; getBitSetMask hands out this same instance, so a flag set here is
     * seen by any holder of it.
     */
    private BitSet mBitSetMask = new BitSet();

    /**
     * Source of every view and option this instance works on.
     */
    private Builder mBuilder;


    public ContainerInstance(Builder builder, String title, String url) {
        mBuilder = builder;
    }

    /**
     * Called from HybridContext once initWithContainerInstance has registered this instance as a
     * lifecycle listener.
     */
    @Override
    public void onHostResume() {
        mBuilder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    public void setOldUrl(String oldUrl) {
        mOldUrl = oldUrl;
    }


    /**
     * Destroys the web view, so no load or script call on this instance should follow it.
     */
    @Override
    public void onHostDestroy() {
        mBuilder.getWebView().destroy();
    }

    /**
     * header must be non-null and mutable, because loadUrlWithHeader writes Referer and extra-info
     * entries into it.
     */
    public void webViewLoad(HybridContext context, Map<String, String> header) {
        loadUrlWithHeader(context, mBuilder.getUrl(), header);
    }

    public String getUrl() {
        return mBuilder.getUrl();
    }

    /**
     * Matches the host of url against the current whitelist, and debug builds count every host as
     * whitelisted. For a whitelisted host, each non-wrap JS component is exposed as a JavaScript
     * interface, and the URL, with the prime color appended by UrlUtil, is loaded with the header;
     * region and phone-code cookies are set only if a user is also signed in. Otherwise the plain
     * url is loaded with no headers, although Referer and extra-info were still written into the
     * caller's map.
     */
    private void loadUrlWithHeader(HybridContext context, String url, Map<String, String> header) {
        User currentUser = ThingHomeSdk.getUserInstance().getUser();

        Pair<String, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(),
                Uri.parse(url).getHost());
        boolean inWhiteList = AppInfoUtil.isDebug() || pair.second;

        if (currentUser != null && inWhiteList) {
            // The cookie host comes from the builder's URL (see setCookie), whichever url is being
            // loaded.
            setCookie("tuya-area-code=" + currentUser.getDomain().getRegionCode());
            setCookie("countryCode=" + currentUser.getPhoneCode());
        }
        header.put("Referer", mOldUrl);
        header.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));

        // 白名单内才注入非 wrap 组件并带上请求头加载
        if (inWhiteList) {
            Map<String, JSComponent> componentMap =
                    context.getJSComponentManager().getAllComponent();
            for (Map.Entry<String, JSComponent> entry : componentMap.entrySet()) {
                // Wrap components are left out here; addJavaScriptObject is the method that
                // accepts them.
                if (!entry.getValue().isWrap()) {
                    addJavaScriptInterface(entry.getValue());
                }
            }
            mBuilder.getWebView().loadUrl(UrlUtil.appendPrimeColor(url), header);
        } else {
            // A null header means nothing from the header map is sent to a host outside the
            // whitelist.
            mBuilder.getWebView().loadUrl(url, null);
        }

    }

    /**
     * Must run after the builder is filled, since every branch reads its views; HybridContext
     * calls it before loading content. When the left area is enabled, only the back navigation
     * icon is set and the left menu is left as it was. Otherwise the left menu shows the string
     * resource mLeftMenuId, or is hidden when that id is -1.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }
        if (mBuilder.isEnableLeftArea()) {
            mBuilder.getToolBar().setNavigationIcon(ToolbarIcon.BACK.getResId());
        } else {
            if (mBuilder.getLeftMenuId() != -1) {
                mBuilder.getLeftMenu().setText(mBuilder.getLeftMenuId());
                mBuilder.getLeftMenu().setVisibility(View.VISIBLE);
            } else {
                mBuilder.getLeftMenu().setVisibility(View.GONE);
            }
        }
        // A null or empty color, such as when the URL has no _ty_navColor, leaves the toolbar
        // color unchanged.
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    /**
     * Hides the right menu and sets the clean-history bit before loading again, so the flag is
     * already set when the load starts.
     */
    public void reload(HybridContext context) {
        updateOptionMenu(false, "", null);
        mBitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(context);
    }

    /**
     * Takes the cookie host from the builder's URL. An empty URL or cookie is ignored, and a
     * malformed URL prints the stack trace and sets nothing.
     */
    private void setCookie(String cookie) {
        if (!TextUtils.isEmpty(mBuilder.getUrl()) && !TextUtils.isEmpty(cookie)) {
            URL host = null;
            try {
				host = new URL(mBuilder.getUrl()) ;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
			if (host == null) {
                return;
            }
			String url = host.getHost();
			CookieManager.getInstance().setCookie(url, cookie);
        }
    }

    /**
     * A null title is ignored, but an empty string is applied. The custom title view inside the
     * toolbar wins over Toolbar.setTitle, and a title-change event is posted on the event bus
     * either way.
     */
    public void setTitle(String title) {
        if (title != null) {
			TextView textView = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
			if (textView != null) {
				textView.setText(title);
			} else {
				mBuilder.getToolBar().setTitle(title);
			}
			ThingSdk.getEventBus().post(new WebTitleChangeEventModel(title));
        }
    }

    /**
     * Color.parseColor throws for strings such as "blue-ish", and the catch swallows that, leaving
     * the toolbar and status bar as they were. On success, the status bar gets a fixed light gray
     * rather than the toolbar color.
     */
    public void setTitleBgColor(String bgColorStr) {
        if (!TextUtils.isEmpty(bgColorStr)) {
            try {
				int color = Color.parseColor(bgColorStr);
				mBuilder.getToolBar().setBackgroundColor(color);
				Context context = mBuilder.getToolBar().getContext();
				if (context instanceof Activity) {
                    // 更新statusBar 颜色
                    CommonUtil.initSystemBarColor((Activity) context,
                            Color.parseColor("#D8D8D8"), true, false);
                }
            } catch (Exception e) {
                //no op
            }
        }
    }

    /**
     * Returns the interceptor's answer, or false when no URLInterceptor was set.
     */
    public boolean routeExecute(String url) {
        if (mBuilder.getInterceptor() != null) {
            return mBuilder.getInterceptor().routeExecute(url);
        }
        return false;
    }

    public void updateOptionMenu(boolean show, String title, View.OnClickListener menuClickListener) {
        updateOptionMenu(show, title, false, menuClickListener);
    }

    /**
     * Does nothing when the builder has no right menu or the title is null. The right padding
     * starts at 16dp rounded to pixels. With a dot, a trailing space carries a NotificationSpan
     * 4dp in size, and the padding shrinks by three dot widths. At density 2.0: right = (int)(32 +
     * 0.5) = 32, w = (int)(8 + 0.5) = 8, so right = 32 - 24 = 8px. The button is enabled only
     * while shown, and a null listener keeps the earlier one.
     */
    public void updateOptionMenu(boolean show, String title, boolean showDot, View.OnClickListener menuClickListener) {
        if (!mBuilder.isNeedRightMenu()) return;
        if (title == null) return;
		Resources resources = mBuilder.getWebView().getContext().getResources();
		int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
          resources.getDisplayMetrics()) + 0.5f);

		SpannableString spannableString;
		if (!showDot) {
			spannableString = new SpannableString(title);
			spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
              title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			// The extra space is the single character the dot span covers, at index
			// title.length().
			spannableString = new SpannableString(title + " ");
			spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
              title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int w = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
              resources.getDisplayMetrics()) + 0.5f);
			int h = w;
			right = right - 3 * w;
			spannableString.setSpan(new NotificationSpan(w, h, h), title.length(),
              title.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		mBuilder.getRightBtn().setPadding(0, 0, right, 0);
		mBuilder.getRightBtn().setText(spannableString);
		mBuilder.getRightBtn().setContentDescription("ty_right");
		mBuilder.getRightBtn().setVisibility(show ? View.VISIBLE : View.GONE);
		mBuilder.getRightBtn().setEnabled(show);
		if (menuClickListener != null) {
			mBuilder.getRightBtn().setOnClickListener(menuClickListener);
		}
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * When login is needed, TokenLoader loads the page. Otherwise a freshly generated header is
     * dispatched to the web view component's load-header action instead of loading directly.
     */
    public void loadContent(final HybridContext context) {
        if (mBuilder.isNeedLogin()) {
			new TokenLoader().loadPageWithToken(context);
        } else {
			Map<String, String> header = RequestHeaderUtil.generateHeader();
			context.getComponentManager().doAction(R.id.webview_component, R.id
              .webview_load_header_action, header);
        }
    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.GONE);
        }
    }

    public View getCloseIcon() {
        return mBuilder.getCloseIcon();
    }

    /**
     * Unlike webViewLoad, uses the given url with a freshly generated header; cookies still target
     * the builder's URL host.
     */
    public void loadUrl(HybridContext context, String url) {
        Map<String, String> header = RequestHeaderUtil.generateHeader();
        loadUrlWithHeader(context, url, header);
    }

    /**
     * pageOrder is a relative step: negative goes back, positive goes forward. The target index is
     * checked against the back-forward list first. For example, at index 2 of 4 entries, -3 gives
     * -1 and returns false, while 1 gives 3 and moves forward.
     */
    public boolean goToPage(int pageOrder) {
        WebBackForwardList webBackForwardList =
                mBuilder.getWebView().copyBackForwardList();
        if (webBackForwardList == null) {
            return false;
        }
		int index = webBackForwardList.getCurrentIndex();
		// A current index of -1 gives no position to step from.
		if (index == -1) {
            return false;
        }
		int toIndex = index + pageOrder;
		if (toIndex > -1 && toIndex < webBackForwardList.getSize()) {
			mBuilder.getWebView().goBackOrForward(pageOrder);
            return true;
        } else {
            return false;
        }
    }

    public boolean canGoBack() {
        return mBuilder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error view and wires its reload button. A click hides the error content and
     * whitens the background. If the token is invalid and the page needs login, it reloads through
     * TokenLoader; otherwise it dispatches the load-url action with reloadUrl. The error view
     * itself stays visible until hideErrorPage is called.
     */
    public void showErrorPageWithReloadUrl(final String reloadUrl, final HybridContext context) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(Color.parseColor("#F7F7F7"));
        mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        mBuilder.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                mBuilder.getErrorView().setBackgroundColor(Color.WHITE);
				// token 失效且需要登录时重新获取 token 加载
				if (!TokenUtil.checkTokenValidated() && mBuilder.isNeedLogin()) {
					new TokenLoader().loadPageWithToken(context);
                } else {
					context.getComponentManager().doAction(R.id.webview_component, R.id
                      .webview_load_url_action, reloadUrl);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * Only wrap components are added, each under its own name; non-wrap ones go through
     * addJavaScriptInterface.
     */
    public void addJavaScriptObject(JSComponent component) {
        if (component.isWrap()) {
			mBuilder.getWebView().addJavascriptObject(component, component.getName());
        }
    }

    public void evaluateJavascript(String script) {
        mBuilder.getWebView().evaluateJavascript(script, null);
    }

    /**
     * Counterpart of addJavaScriptObject: only non-wrap components are added, each under its own
     * name.
     */
    public void addJavaScriptInterface(JSComponent component) {
        if (!component.isWrap()) {
			mBuilder.getWebView().addJavascriptInterface(component, component.getName());
        }
    }

    /**
     * Empty names are ignored and any exception from the web view is swallowed, so removing an
     * unknown name does not throw.
     */
    public void removeJavascriptInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
				mBuilder.getWebView().removeJavascriptInterface(name);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Returns the live mask, indexed by the BIT_ constants.
     */
    public BitSet getBitSetMask() {
        return mBitSetMask;
    }


    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }


    @Override
    public void onHostStop() {

    }

    /**
     * Collects the views and options for one ContainerInstance; each setter returns this for
     * chaining. setIntentTitle must come before setUrl, because setUrl reads the intent title when
     * deriving the URL title.
     */
    public static class Builder {
        private TextView mLeftMenu;
        private TextView mRightBtn;
        /**
         * setupViews treats -1 as no left menu; any other value is used as a string resource id.
         */
        private int mLeftMenuId;

        private ThingWebview mWebView;
        private WebErrorView mErrorView;
        private Toolbar mToolBar;
        private boolean mNeedRightMenu;
        private boolean mNeedToolBarByIntent;

        private String mTitleByUrl;
        /**
         * Boxed so that null means the URL did not say, and the intent flag decides.
         */
        private Boolean mNeedHideToolBarByUrl;
        private boolean mEnableLeftArea;
        private View mCloseIcon;


        private String mTitleByIntent;
        private String mUrl;
        private String mToolBarColorByUrl;
        private URLInterceptor mInterceptor;
        private boolean mEnablePageLoading;
        private boolean mNeedLogin;
        private boolean mEnableResetTitleByPage;


        public TextView getLeftMenu() {
            return mLeftMenu;
        }

        public Builder setLeftMenu(TextView mLeftMenu) {
            this.mLeftMenu = mLeftMenu;
            return this;
        }

        public int getLeftMenuId() {
            return mLeftMenuId;
        }

        public Builder setLeftMenuId(int mLeftMenuId) {
            this.mLeftMenuId = mLeftMenuId;
            return this;
        }

        public Builder setWebView(ThingWebview webView) {
            mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            mErrorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            mToolBar = toolBar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean needRightMenu) {
            mNeedRightMenu = needRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean needToolBar) {
            mNeedToolBarByIntent = needToolBar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enableResetTitle) {
            mEnableResetTitleByPage = enableResetTitle;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String titleByIntent) {
            mTitleByIntent = titleByIntent;
            return this;
        }

        public Builder setRightTitle(TextView rightBtn) {
            mRightBtn = rightBtn;
            return this;
        }


        public Builder setCloseIcon(View closeIcon) {
            mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean enableLeftArea) {
            mEnableLeftArea = enableLeftArea;
            return this;
        }

        public Builder enablePageLoading(boolean enablePageLoading) {
            mEnablePageLoading = enablePageLoading;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            if (!TextUtils.isEmpty(url) && CommonUtil.checkUrl(url)) {
                try {
					Uri mUri = Uri.parse(url);
					boolean haveParams = false;
					String hideNav = null;
					String titleNav = null;
					String navColor = null;
					if (mUri != null && !TextUtils.isEmpty(mUri.getQuery())) {
						haveParams = true;
                    }
					if (haveParams) {
						hideNav = mUri.getQueryParameter("_ty_hideNav");
                    }
					if (hideNav != null) {
						// Boolean.valueOf is true only for "true" in any letter case, so any other
						// value forces the toolbar to show.
						mNeedHideToolBarByUrl = Boolean.valueOf(hideNav);
                    }
					if (haveParams) {
						titleNav = mUri.getQueryParameter("_ty_navTitle");
                    }
					if (titleNav != null) {
						mTitleByUrl = titleNav;
                    } else {
                        // Runs even when the URL has no query, so a title can be added to a plain
                        // URL.
                        if (mTitleByIntent != null) {
							mTitleByUrl = mTitleByIntent;
							mUrl = mUri.buildUpon().appendQueryParameter("_ty_navTitle",
                              mTitleByIntent).toString();
                        }
                    }
					if (haveParams) {
						navColor = mUri.getQueryParameter("_ty_navColor");
                    }
					if (navColor != null) {
						mToolBarColorByUrl = navColor;
                    }

                } catch (Exception e) {
                    //no op
                }
            } else {
				mUrl = "about:blank";
            }
            return this;
        }

        public ThingWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        /**
         * A _ty_hideNav value from the URL overrides the intent flag; without one, the toolbar
         * hides when setIsNeedToolBar(false) was given.
         */
        public boolean isNeedHideToolBar() {
            return mNeedHideToolBarByUrl != null ? mNeedHideToolBarByUrl :
                    !mNeedToolBarByIntent;
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        /**
         * The page may reset the title only when this is enabled and no intent title was given.
         */
        public boolean enableResetTitleByPage() {
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        /**
         * A title from the URL wins over the intent title.
         */
        public String getTitle() {
            return mTitleByUrl == null ? mTitleByIntent : mTitleByUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }


        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public TextView getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }

        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        /**
         * Sets whether loadContent must go through the token loader before loading.
         */
        public Builder isLogin(boolean login) {
            mNeedLogin = login;
            return this;
        }

        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }
    }

}
