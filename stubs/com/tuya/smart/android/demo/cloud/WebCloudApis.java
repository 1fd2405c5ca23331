/*
 * Stand-in for the smart-home cloud's answer to the web container (see StandInCloud): the white
 * list of hosts whose pages may use the app's JS bridge (BrowserBusiness.getHostWhiteList), as
 * patterns of hosts banned, excluded and included. The pages this cloud serves are on its own
 * host, which it includes; it bans and excludes none.
 * registerAll() adds it to StandInCloud (once).
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.regex.Pattern;

public final class WebCloudApis {

    private static boolean registered;

    private WebCloudApis() {
    }

    public static synchronized void registerAll(final CloudStore s) {
        if (registered) {
            return;
        }
        registered = true;
        StandInCloud.register("thing.m.client.url.conf.get", r -> {
            CloudApis.user(s, r);
            JSONArray include = new JSONArray();
            include.add(Pattern.quote(URI.create(StandInCloud.url()).getHost()));
            JSONObject o = new JSONObject(true);
            o.put("banned", new JSONArray());
            o.put("exclude", new JSONArray());
            o.put("include", include);
            return o;
        });
    }
}
