/*
 * Drives JavaScript bridge calls from Java through the web view's call method. That method answers
 * with a JSON string, which fastjson parses so its "code" and "data" fields can be read. setUp
 * builds one activity, a HybridContext bound to it, and a web view with the clipboard component
 * registered; the clipboard tests share these. One test opens the app's web screen for a page on
 * the cloud's host and calls the plugins available there. Another shows a popup fragment and then
 * recreates its activity.
 */
package com.calverex.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.jscomponent.plugin.ClipboardJSComponent;
import com.calverex.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.view.ThingWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A call from the page to a Java component and back: the page calls "plugin.clipboard.write"
 * through the web view's bridge, the component writes the clipboard and the answer comes back as
 * JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {

    private Activity activity;
    private ThingWebview webView;
    private HybridContext hybridContext;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        hybridContext = new HybridContext(activity);
        // The context is bound to the activity before the component is built with it.
        hybridContext.onHostCreate(activity);
        webView = new ThingWebview(activity);
        ClipboardJSComponent component = new ClipboardJSComponent(hybridContext);
        // The component is reachable only under the name it reports, and the call strings below
        // address it by that name.
        webView.addJavascriptObject(component, component.getName());
    }

    @Test
    public void pageWritesAndReadsTheClipboardThroughTheBridge() {
        // The arguments go in as a JSON string with the text under "data". A "code" of 0 and
        // data.success true mark a successful call.
        JSONObject write = JSON.parseObject(webView.call("plugin.clipboard.write", "{\"data\":\"hello\"}"));
        assertEquals(0, write.getIntValue("code"));
        assertTrue(write.getJSONObject("data").getBooleanValue("success"));
        // Reads the clipboard back through ClipboardUtil, so the write is checked apart from the
        // bridge's own answer.
        assertEquals("hello", ClipboardUtil.readFromClipBoard(activity));

        // The text is nested twice in the read answer: the response's "data" object holds another
        // "data" field.
        JSONObject read = JSON.parseObject(webView.call("plugin.clipboard.read", "{}"));
        assertEquals("hello", read.getJSONObject("data").getString("data"));
    }

    @Test
    public void pageOfAWhiteListedHostUsesTheBridge() {
        // Starts from an emptied cloud and a new account with one home, so the home id the page
        // reads later can only be this one.
        com.tuya.smart.android.demo.AppTestSupport.cleanCloud();
        com.tuya.smart.android.demo.AppTestSupport.signUp("13900000041", "Abc123");
        long homeId = com.tuya.smart.android.demo.AppTestSupport.createHome("Web home").getHomeId();
        // the phone's WebView provider
        android.content.pm.PackageInfo webViewPackage = new android.content.pm.PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        // Gives the shadowed WebView a current provider package for the screen's web view code to
        // find.
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // the cloud's own pages (its host is on the white list that the cloud serves)
        String page = "https://" + android.net.Uri.parse(com.tuya.smart.android.demo.cloud.StandInCloud.url()).getHost() + "/help";
        // The page is opened through the URL router from the activity. waitForNext takes what that
        // starts, and open builds it as a WebViewActivity.
        com.calverex.smart.api.router.UrlRouter.execute(activity, page);
        com.calverex.smart.jsbridge.base.webview.WebViewActivity screen = com.tuya.smart.android.demo.AppTestSupport.open(
                com.calverex.smart.jsbridge.base.webview.WebViewActivity.class,
                com.tuya.smart.android.demo.AppTestSupport.waitForNext(activity));
        // The screen's ThingWebview is taken from its view tree with find.
        ThingWebview web = find(screen.getWindow().getDecorView(), ThingWebview.class);
        // the page is loaded with the theme colour on its address
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> String.valueOf(
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).startsWith(page + "?"));
        // the page starts (what the phone's WebView tells its client)
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageStarted(web,
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl(), null);

        // After the page start, plugins other than the clipboard answer for this host. The home id
        // comes back as a long under data.data.
        JSONObject home = JSON.parseObject(web.call("plugin.home_data.getHomeId", "{}"));
        assertEquals(homeId, home.getJSONObject("data").getLongValue("data"));
        // kv.set takes the key and value as "k" and "v" inside "data", while kv.get takes the key
        // itself as "data".
        JSONObject set = JSON.parseObject(web.call("plugin.kv.set", "{\"data\":{\"k\":\"color\",\"v\":\"blue\"}}"));
        assertTrue(set.getJSONObject("data").getBooleanValue("success"));
        JSONObject get = JSON.parseObject(web.call("plugin.kv.get", "{\"data\":\"color\"}"));
        assertEquals("blue", get.getJSONObject("data").getString("data"));
    }

    /**
     * Depth-first search of a view tree. It returns the view itself when it has the type;
     * otherwise it returns the first match among the children in index order, or null when there
     * is none. Only ViewGroups are searched inside.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void popupOpenWhenTheScreenTurnsIsClosedWithoutACrash() {
        // Keeps the controller so the same activity can be recreated later.
        org.robolectric.android.controller.ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        android.app.FragmentManager fragments = host.get().getFragmentManager();
        // The popup id "popup1" is also the tag under which the next lookup finds the fragment.
        new com.calverex.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment().showPopup(fragments,
                new com.calverex.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment.Builder()
                        .setPopupId("popup1").setGravity("bottom").setWidth(300).setHeight(200)
                        .setWebView(new ThingWebview(host.get())));
        // Commits the show at once; without this, findFragmentByTag would not see the popup yet.
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentByTag("popup1") != null);

        // the screen turns: the system builds the popup again from its saved state, without a builder
        host.recreate();
        // Runs the work posted by the recreation, so whatever the restored popup does has happened
        // before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // Looks in the new activity's FragmentManager. The popup rebuilt without a builder must be
        // gone, and the recreation must not have thrown.
        assertTrue(host.get().getFragmentManager().findFragmentByTag("popup1") == null);
    }

    @Test
    public void writeWithoutTextAnswersArgsInvalid() {
        // An empty argument object carries no text under "data", so the write answers success
        // false with the args-invalid error code.
        JSONObject write = JSON.parseObject(webView.call("plugin.clipboard.write", "{}"));
        JSONObject data = write.getJSONObject("data");
        assertFalse(data.getBooleanValue("success"));
        assertEquals(ErrorResponseData.RESPONSE_ARGS_INVALID, data.getIntValue("errorCode"));
    }
}
