/*
 * Drives one web page container: a builder collects the web view, toolbar, loading, error and menu
 * views plus URL-derived options, and the instance reads them back through the stored builder
 * reference, so later builder changes are seen. Loading runs loadContent, which fetches the host
 * whitelist first if none is cached and then goes to loadUrl. loadUrl either refreshes the token
 * or dispatches a header-load action, and loadUrlWithHeader then decides by host match whether
 * cookies, extra headers and native JS interfaces are attached. Host lifecycle events are
 * forwarded to the web view, and a shared BitSet carries flags for the title, back and history
 * handling.
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.URLInterceptor;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.event.WebTitleChangeEventModel;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.uikit.text.NotificationSpan;
import com.calverex.smart.jsbridge.utils.AnonymousUtil;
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
import com.calverex.smart.webcontainer_api.WebContainerService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

/**
 * Receives host lifecycle callbacks and forwards resume, pause and destroy to the web view; stop
 * is ignored.
 */
public class ContainerInstance implements LifecycleEventListener {
    public final static int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;//网页的标题有错误
    public final static int BIT_GO_BACK_MASK = 1;
    public final static int BIT_CLEAN_HISTORY = 2;//请求清除历史记录

    /**
     * Sent as the Referer header on every load through loadUrlWithHeader; stays empty until
     * setOldUrl is called.
     */
    private String mOldUrl = "";

    /**
     * Last right-button state requested; it is kept so setTitleBgColor can repaint the button in a
     * new color without the caller passing it again.
     */
    private OptionMenu mOptionMenu;
    /**
     * 0：标题错误,进行处理
     * 1：点击自定义back按钮时，需要判断是直接退出还是goback
     * 2：清除历史记录
     */
    private BitSet mBitSetMask = new BitSet();

    /**
     * True when no toolbar color was given, so the right-button text takes the theme color; false
     * once a color string was supplied, which gives black text.
     */
    private boolean isOriginBgColor;

    private Builder mBuilder;

    /**
     * The title and url arguments are not stored; every later read goes through the builder.
     */
    public ContainerInstance(Builder builder, String title, String url) {
        mBuilder = builder;
    }

    @Override
    public void onHostResume() {
        mBuilder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    public void setOldUrl(String oldUrl){
        mOldUrl = oldUrl;
    }

    @Override
    public void onHostStop() {
        //nothing to do
    }

    @Override
    public void onHostDestroy() {
        mBuilder.getWebView().destroy();
    }

    /**
     * Uses the builder URL and lets loadUrlWithHeader add Referer and extra-info entries to the
     * given map, which must therefore be non-null and mutable.
     */
    public void webViewLoad(HybridContext context, Map<String, String> headers){
        loadUrlWithHeader(context, mBuilder.getUrl(), headers);
    }


    public String getUrl() {
        return mBuilder.getUrl();
    }

    /**
     * Nothing is loaded at all when the user plugin or its user instance is missing, because of
     * the early return below.
     */
    private void loadUrlWithHeader(HybridContext context, String url, Map<String, String> headers) {
        User user = null;
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin == null || userPlugin.getUserInstance() == null) {
            return;
        }
        user = userPlugin.getUserInstance().getUser();

        boolean allow = false;
        // The host of the URL being loaded is matched against the current whitelist, and the
        // second element of the pair is read as the allow flag.
        Pair matchResult = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), Uri.parse(url).getHost());

        // Debug builds allow every host, so cookies and native interfaces are attached even to
        // hosts that are not listed.
        if (AppInfoUtil.isDebug() || (Boolean) matchResult.second) {
            allow = true;
        }

        if (user != null && allow){
            // Cookies are scoped by setCookie to the host of the builder URL, not to the url
            // argument, so a later loadUrl to another host still writes them for the original
            // host.
            setCookie("thing-area-code="+user.getDomain().getRegionCode());
            setCookie("countryCode="+user.getPhoneCode());
        }

        // These puts alter the caller's map. On the disallowed branch the map is not passed to
        // loadUrl, so neither these headers nor the caller's headers are sent.
        headers.put("Referer", mOldUrl);
        headers.put("thing-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        //只有在线白名单数据中才添加

        if (allow) {
            // Only non-wrap components are plain JavascriptInterface objects; wrap components go
            // through addJavaScriptObject instead.
            for (Map.Entry<String, JSComponent> entry : context.getJSComponentManager().getAllComponent()
                    .entrySet()) {
                if (!entry.getValue().isWrap()){
                    addJavaScriptInterface(entry.getValue());
                }
            }
            // The primary color is appended only for allowed hosts. A disallowed URL is loaded
            // exactly as given.
            mBuilder.getWebView().loadUrl(UrlUtil.appendPrimeColor(url), headers);
        } else {
            // Interfaces that an earlier allowed page registered are taken off, so a disallowed
            // page cannot reach them.
            for (Map.Entry<String, JSComponent> entry : context.getJSComponentManager().getAllComponent()
                    .entrySet()) {
                if (!entry.getValue().isWrap()){
                    removeJavascriptInterface(entry.getValue().getName());
                }
            }
            mBuilder.getWebView().loadUrl(url, null);
        }
    }


    /**
     * Meant to run once the builder views are set. It relies on the toolbar, the left menu when
     * the left area is disabled, and the right button through setTitleBgColor.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }


        // 开启返回按钮
        if (mBuilder.isEnableLeftArea()) {
            // The back icon is tinted with the theme color here, while
            // setOriginToolbarSubViewsColor later sets an untinted icon again when a toolbar color
            // string is given.
            Drawable backDrawable = ThingSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            Drawable wrapDrawable = DrawableCompat.wrap(backDrawable);
            DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(mBuilder.getToolBar().getContext(),
                    R.color.thing_theme_color_b2_n5));

            mBuilder.getToolBar().setNavigationIcon(backDrawable);
        } else {
            // Both -1 and 0 are treated as no left-menu text resource, and the menu is hidden in
            // that case.
            if (mBuilder.getLeftMenuId() != -1 && mBuilder.getLeftMenuId() != 0) {
                mBuilder.getLeftMenu().setText(mBuilder.getLeftMenuId());
                mBuilder.getLeftMenu().setVisibility(View.VISIBLE);
            } else {
                mBuilder.getLeftMenu().setVisibility(View.GONE);
            }
        }

        // A null or empty color leaves the toolbar with its default background and sets
        // theme-colored right text.
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    /**
     * Clearing the option menu with status false hides and disables the right button before the
     * new page can set it again.
     */
    public void reload(HybridContext context) {
        this.updateOptionMenu(false, "", null);
        //clean history
        mBitSetMask.set(BIT_CLEAN_HISTORY);

        loadContent(context);
    }

    /**
     * Empty builder URL or empty cookie returns at once. A malformed builder URL is logged and
     * also returns without setting anything.
     */
    private void setCookie(String cookie) {
        if (TextUtils.isEmpty(mBuilder.getUrl()) || TextUtils.isEmpty(cookie)) {
            return;
        }

        URL url = null;
        try {
            url = new URL(mBuilder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url == null) {
            return;
        }

        String webUrl = url.getHost();
        WebContainerService service = (WebContainerService) MicroContext.getServiceManager()
                .findServiceByInterface(WebContainerService.class.getName());

        if (service != null) {
            // Cookies from the web container service are written first, so a service cookie with
            // the same name as the given cookie is overwritten by the given one.
            Map<String, String> cookies = service.getCookies();

            if (cookies != null && cookies.size() > 0) {
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    CookieManager.getInstance().setCookie(webUrl, entry.getKey() + "=" + entry.getValue());
                }
            }
        }

        CookieManager.getInstance().setCookie(webUrl, cookie);
    }

    /**
     * Null titles are ignored entirely, so no title-change event is posted for them.
     */
    public void setTitle(String title) {
        if (title != null) {
            // A custom title view in the toolbar layout takes precedence; the Toolbar's own title
            // is used only when that view is absent.
            TextView textView = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
            if (textView != null) {
                textView.setText(title);
            } else {
                mBuilder.getToolBar().setTitle(title);

            }
            ThingSdk.getEventBus().post(new WebTitleChangeEventModel(title));
        }
    }

    public void setTitleBgColor(String colorContent) {
        if (!TextUtils.isEmpty(colorContent)) {
            // The flag is cleared before parsing, so an unparseable string such as "red1" still
            // turns right-button text black even though the background stays unchanged and the
            // exception is swallowed.
            isOriginBgColor = false;
            try {
                int color = Color.parseColor(colorContent);
                mBuilder.getToolBar().setBackgroundColor(color);
                setOriginToolbarSubViewsColor();
                if (mBuilder.getToolBar().getContext() instanceof Activity) {
                    // The status bar is set to a fixed light gray rather than to the parsed
                    // toolbar color.
                    int blackBg = Color.parseColor("#D8D8D8");
                    CommonUtil.initSystemBarColor((Activity) mBuilder.getToolBar().getContext(), blackBg, true, false);
                }
            } catch (Exception e) {
            }
        } else {
            // 无颜色， Toolbar 颜色跟随系统变化
            isOriginBgColor = true;
        }
    }

    /**
     * Resets the toolbar children to a dark scheme after a custom background color is applied: an
     * untinted back icon, black right-button text and a black title.
     */
    private void setOriginToolbarSubViewsColor() {
        if (mBuilder.isEnableLeftArea()) {
            Drawable backDrawable = ThingSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            mBuilder.getToolBar().setNavigationIcon(backDrawable);
        }
        // Repaints the current option menu without changing its state; it is a no-op when no menu
        // has been set yet.
        updateOptionMenu(Color.BLACK);

        TextView textView = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
        textView.setTextColor(Color.BLACK);
    }

    /**
     * Gives up silently when no menu was set, when the builder did not request a right menu, or
     * when the title is null.
     */
    private void updateOptionMenu(int color) {
        if (mOptionMenu == null) {
            return;
        }

        if (!mBuilder.isNeedRightMenu()) {
            return;
        }

        if (mOptionMenu.title == null) {
            return;
        }

        Resources resources = mBuilder.getWebView().getContext().getResources();
        // Right padding is 16dp rounded to pixels; at density 2.0 that is 32px.
        int sidePadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()) + .5F);
        SpannableString spannableString;
        if (!mOptionMenu.needNotification) {
            spannableString = new SpannableString(mOptionMenu.title);
            spannableString.setSpan(new ForegroundColorSpan(color), 0,
                    mOptionMenu.title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // A trailing space is added so the notification dot span has one character to cover;
            // the color span still covers only the original title.
            String titleNotification = mOptionMenu.title + " ";
            spannableString = new SpannableString(titleNotification);
            spannableString.setSpan(new ForegroundColorSpan(color), 0,
                    mOptionMenu.title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int widthAndHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()) + .5F);
            // The padding shrinks by three dot sizes so the dot fits. At density 2.0 the dot is
            // 8px, giving 32 - 24 = 8px; at density 3.0 it is 48 - 36 = 12px.
            sidePadding = sidePadding - 3 * widthAndHeight;
            spannableString.setSpan(new NotificationSpan(widthAndHeight, widthAndHeight, widthAndHeight), mOptionMenu.title.length(),
                    mOptionMenu.title.length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mBuilder.getRightBtn().setPadding(0, 0, sidePadding, 0);
        mBuilder.getRightBtn().setText(spannableString);
        mBuilder.getRightBtn().setContentDescription("thing_right");
        // A false status both hides and disables the button.
        mBuilder.getRightBtn().setVisibility(mOptionMenu.status ? View.VISIBLE : View.GONE);
        mBuilder.getRightBtn().setEnabled(mOptionMenu.status);
        // A null listener keeps whatever listener the button already had, so clearing the menu in
        // reload does not detach an earlier click handler.
        if (mOptionMenu.listener != null) {
            mBuilder.getRightBtn().setOnClickListener(mOptionMenu.listener);
        }
    }

    /**
     * Returns false when no interceptor is set, meaning the URL is not routed natively.
     */
    public boolean routeExecute(String url) {
        return mBuilder.getInterceptor() != null && mBuilder.getInterceptor().routeExecute(url);
    }


    public void updateOptionMenu(boolean status, String title, View.OnClickListener listener) {
        updateOptionMenu(status, title, false, listener);
    }

    /**
     * Replaces the stored menu, then paints it in the theme color if no toolbar color was given,
     * or in black otherwise.
     */
    public void updateOptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
        mOptionMenu = new OptionMenu(status, title, needNotification, listener);
        int defaultTitleColor = ThingSdk.getApplication().getResources().getColor(R.color.thing_theme_color_b2_n2);
        updateOptionMenu(isOriginBgColor ? defaultTitleColor : Color.BLACK);
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
        }
    }

    public void loadContent(final HybridContext context) {
        // A non-null include list is taken as proof that the whitelist was already fetched;
        // otherwise it is requested first.
        if (WhiteListDataManageUtils.getCurrentWhiteListData().include != null) {
            loadUrl(context);
        } else {
            //白名单数据尚未获取，先请求白名单再加载
            final BrowserBusiness business = new BrowserBusiness();
            // Ties the whitelist request to the host lifecycle so the request is released when the
            // host is destroyed.
            context.addLifecycleEventListener(new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                }

                @Override
                public void onHostPause() {
                }

                @Override
                public void onHostStop() {
                }

                @Override
                public void onHostDestroy() {
                    business.onDestroy();
                }
            });
            business.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                    // A failed whitelist request still loads the page; loadUrl then decides with
                    // whatever whitelist data exists.
                    loadUrl(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                    // The fetched list is stored before loading so that loadUrl and
                    // loadUrlWithHeader see the new data.
                    WhiteListDataManageUtils.updateWhiteListData(whiteListData);
                    loadUrl(context);
                }
            });
        }
    }

    private void loadUrl(final HybridContext context) {
        /**
         * 判断url是否在白名单中
         * true   带Token加载页面
         * false  直接打开页面
         */
        if (WhiteListDataManageUtils.isBelongToAllowList(mBuilder.getUrl())) {
            //在白名单中，需要刷新Token
            TokenLoader tokenLoader = new TokenLoader();
            tokenLoader.loadPageWithToken(context);
        } else {
            //不在白名单中，不刷新token
            Map<String, String> headMap = RequestHeaderUtil.generateHeader();

            // This action is expected to reach webViewLoad and from there loadUrlWithHeader, using
            // freshly generated headers.
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headMap);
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

    public int getLeftMenuId() {
        return mBuilder.getLeftMenuId();
    }


    /**
     * Loads an arbitrary URL with fresh headers. Cookies still follow the builder URL host, and
     * the URL stored in the builder is not changed.
     */
    public void loadUrl(HybridContext context, String url) {
        Map<String, String> head = RequestHeaderUtil.generateHeader();

        loadUrlWithHeader(context, url, head);
    }

    /**
     * Steps are relative to the current entry and may be negative. With current index 2 and size
     * 4, steps -2 reaches index 0 and returns true, while steps 2 would reach index 4, which is
     * out of range, so it returns false without navigating.
     */
    public boolean goToPage(int steps) {
        WebBackForwardList mWebBackForwardList = mBuilder.getWebView().copyBackForwardList();

        if (mWebBackForwardList != null) {
            int currentIndex = mWebBackForwardList.getCurrentIndex();
            // An index of -1 means the history is empty, so no move is possible.
            if (currentIndex != -1) {
                int goListIndex = currentIndex + steps;

                if (goListIndex > -1 && goListIndex < mWebBackForwardList.getSize()) {
                    mBuilder.getWebView().goBackOrForward(steps);
                    return true;
                }
            }
        }

        return false;
    }


    public boolean canGoBack() {
        return mBuilder.getWebView() != null && mBuilder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    /**
     * Adds the content view only when the container is empty, so repeated calls do not add the
     * same view twice.
     */
    public void showLoadingView() {
        if (mBuilder.getLoadView().getChildCount() > 0) {
            return;
        }

        mBuilder.getLoadView().addView(mBuilder.getLoadingContentView());
        mBuilder.getLoadView().setVisibility(View.VISIBLE);
    }

    /**
     * Emptying the container lets the next showLoadingView add the content view again.
     */
    public void removeLoadingView() {
        mBuilder.getLoadView().setVisibility(View.GONE);
        mBuilder.getLoadView().removeAllViews();
    }

    public FrameLayout getLoadingView(){
        return mBuilder.getLoadView();
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * The error view background and content are shown, and the reload button is rebound on each
     * call so that it refers to the latest pageUrl and context.
     */
    public void showErrorPageWithReloadUrl(final String pageUrl, final HybridContext context) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(context.getResources().getColor(R.color.thing_theme_color_b1));
        mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        mBuilder.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding only the content, and not the whole error view, keeps the background
                // covering the page while the reload runs.
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                // A valid token reloads the stored page URL through the component action;
                // otherwise the token loader refreshes the token and loads the page.
                if (TokenUtil.checkTokenValidated()) {
                    context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action,
                            pageUrl);
                } else {
                    TokenLoader tokenLoader = new TokenLoader();
                    tokenLoader.loadPageWithToken(context);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * Wrap components are exposed through the custom JavaScript-object mechanism, under their
     * component name.
     */
    public void addJavaScriptObject(JSComponent jComponent) {
        if (jComponent.isWrap()) {
            mBuilder.getWebView().addJavascriptObject(jComponent, jComponent.getName());
        }
    }

    public void removeJavaScriptObject(JSComponent jComponent) {
        if (jComponent.isWrap()) {
            mBuilder.getWebView().removeJavascriptObject(jComponent.getName());
        }
    }

    public void evaluateJavascript(String script) {
        mBuilder.getWebView().evaluateJavascript(script, null);
    }

    /**
     * The mirror of addJavaScriptObject: only non-wrap components are added as standard
     * interfaces, so no component is registered both ways by these methods.
     */
    public void addJavaScriptInterface(JSComponent jComponent) {
        if (!jComponent.isWrap()) {
            mBuilder.getWebView().addJavascriptInterface(jComponent, jComponent.getName());
        }
    }

    /**
     * Empty names are skipped, and any exception from the web view is swallowed, so removing a
     * name that was never added is harmless.
     */
    public void removeJavascriptInterface(String compName) {
        if (!TextUtils.isEmpty(compName)) {
            try {
                mBuilder.getWebView().removeJavascriptInterface(compName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the live set, not a copy; callers set and clear the BIT_* flags on this shared
     * object.
     */
    public BitSet getBitSetMask() {
        return mBitSetMask;
    }

    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }

    /**
     * Plain holder for the right-button state; its fields are read directly by updateOptionMenu.
     */
    public static class OptionMenu {
        boolean status;
        String title;
        boolean needNotification;
        View.OnClickListener listener;

        public OptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
            this.status = status;
            this.title = title;
            this.needNotification = needNotification;
            this.listener = listener;
        }

    }

    /**
     * Collects views and options for a container. Call setIntentTitle before setUrl, because
     * setUrl reads the intent title when the URL has no title parameter.
     */
    public static class Builder {
        private FrameLayout mLoadingView;
        private View mLoadingContentView;
        private View mCloseIcon;
        private boolean mEnableResetTitleByPage;

        private String mTitleByIntent;
        private String mToolBarColorByUrl;
        private String mTitleByUrl;
        /**
         * Null means the URL gave no toolbar-visibility parameter, and in that case the intent
         * flag decides.
         */
        private Boolean mNeedHideToolBarByUrl;

        private boolean mNeedToolBarByIntent;
        private boolean mNeedRightMenu;

        private boolean mEnablePageLoading;
        private boolean mEnableLeftArea;

        private boolean mNeedLogin;

        private TextView mLeftMenu;
        private int mLeftMenuId;
        private String mUrl;

        private TextView mRightBtn;
        private URLInterceptor mInterceptor;

        private Toolbar mToolBar;
        private WebErrorView mErrorView;
        private ThingWebview mWebView;

        public TextView getLeftMenu() {
            return mLeftMenu;
        }

        public FrameLayout getLoadView(){
            return mLoadingView;
        }

        public Builder setLeftMenu(TextView leftMenu) {
            mLeftMenu = leftMenu;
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
            this.mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            this.mErrorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            this.mToolBar = toolBar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean isNeedRightMenu) {
            this.mNeedRightMenu = isNeedRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean isNeedToolBar) {
            mNeedToolBarByIntent = isNeedToolBar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enable) {
            this.mEnableResetTitleByPage = enable;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            this.mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String title) {
            this.mTitleByIntent = title;
            return this;
        }

        public Builder setRightTitle(TextView item) {
            this.mRightBtn = item;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            this.mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean enable) {
            this.mEnableLeftArea = enable;
            return this;
        }

        public Builder enablePageLoading(boolean enablePageLoading) {
            this.mEnablePageLoading = enablePageLoading;
            return this;
        }

        /**
         * Empty URLs and those that fail CommonUtil.checkUrl become about:blank. The raw value is
         * kept if parsing throws, since it was assigned first.
         */
        public Builder setUrl(String url) {
            mUrl = url;
            if (TextUtils.isEmpty(url)) {
                mUrl = "about:blank";
            } else {
                if (CommonUtil.checkUrl(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        boolean hasQuery = uri != null && !TextUtils.isEmpty(uri.getQuery());

                        String hideToolbar = hasQuery ? uri.getQueryParameter(AnonymousUtil.getParamName("hideNav")) : null;
                        if (hideToolbar != null) {
                            // Boolean.valueOf is true only for "true", ignoring case; any other
                            // value, such as "1", hides nothing.
                            mNeedHideToolBarByUrl = Boolean.valueOf(hideToolbar);
                        }

                        //app自定义header
                        String title = hasQuery ? uri.getQueryParameter(AnonymousUtil.getParamName("navTitle"))
                                : null;
                        if (title != null) {
                            mTitleByUrl = title;
                        } else {
                            // The intent title is copied into the URL as a query parameter so the
                            // page receives the same title the native toolbar shows.
                            if (mTitleByIntent != null) {
                                mTitleByUrl = mTitleByIntent;
                                mUrl = uri.buildUpon().appendQueryParameter(AnonymousUtil.getParamName("navTitle"),
                                        mTitleByIntent).toString();
                            }
                        }

                        String barBackground = hasQuery ? uri.getQueryParameter(AnonymousUtil.getParamName("navColor")) : null;
                        if (barBackground != null) {
                            mToolBarColorByUrl = barBackground;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    mUrl = "about:blank";
                }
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

        public boolean isNeedHideToolBar() {
            // A URL parameter overrides the intent. Without one, the toolbar is hidden unless the
            // intent asked for it.
            return mNeedHideToolBarByUrl != null ? mNeedHideToolBarByUrl.booleanValue() : !mNeedToolBarByIntent;
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        public boolean enableResetTitleByPage() {
            // 两个条件: 1.开启根据 WebView title 显示标题 2. 没有传入 title
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        public String getTitle() {
            // A title from the URL wins over the intent title. When setUrl appended the intent
            // title, both give the same value.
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

        public Builder isLogin(boolean need) {
            mNeedLogin = need;
            return this;
        }

        /**
         * The builder itself is passed to the instance and stays referenced by it, so views set
         * afterwards are still picked up.
         */
        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setLoadingView(FrameLayout mLoadingView) {
            this.mLoadingView = mLoadingView;
            return this;
        }


        public View getLoadingContentView() {
            return mLoadingContentView;
        }

        public Builder setLoadingContentView(View mLoadingContentView) {
            this.mLoadingContentView = mLoadingContentView;
            return this;
        }
    }
}
