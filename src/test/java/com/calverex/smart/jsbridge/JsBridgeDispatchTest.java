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
        hybridContext.onHostCreate(activity);
        webView = new ThingWebview(activity);
        ClipboardJSComponent component = new ClipboardJSComponent(hybridContext);
        webView.addJavascriptObject(component, component.getName());
    }

    @Test
    public void pageWritesAndReadsTheClipboardThroughTheBridge() {
        JSONObject write = JSON.parseObject(webView.call("plugin.clipboard.write", "{\"data\":\"hello\"}"));
        assertEquals(0, write.getIntValue("code"));
        assertTrue(write.getJSONObject("data").getBooleanValue("success"));
        assertEquals("hello", ClipboardUtil.readFromClipBoard(activity));

        JSONObject read = JSON.parseObject(webView.call("plugin.clipboard.read", "{}"));
        assertEquals("hello", read.getJSONObject("data").getString("data"));
    }

    @Test
    public void writeWithoutTextAnswersArgsInvalid() {
        JSONObject write = JSON.parseObject(webView.call("plugin.clipboard.write", "{}"));
        JSONObject data = write.getJSONObject("data");
        assertFalse(data.getBooleanValue("success"));
        assertEquals(ErrorResponseData.RESPONSE_ARGS_INVALID, data.getIntValue("errorCode"));
    }
}
