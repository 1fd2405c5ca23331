/*
 * Loads a key-value table from three string resources on an IO thread and serves typed reads from
 * it. digSource looks up the resources, hands their values to DuckTool, parses the returned JSON
 * into duckMaps, then starts a named scenario pipeline on the main thread. getBool, getInt and
 * getString return null until that load has filled the map.
 */
package com.calverex.smart.android.thirdparty.duck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyTool {

    private static final String TAG = "ThirdPartyTool";

    /**
     * Shared by the loader and all getters; it starts empty and the loader replaces it whole with
     * the parsed map.
     */
    private static Map<String, Object> duckMaps = new HashMap<>(4);

    public static void digSource(Context context) {
        ThreadEnv.io().execute(() -> {
            int eyeId = context.getResources().getIdentifier("thingDuckEye", "string", context.getPackageName());
            int foodId = context.getResources().getIdentifier("thingDuckFood", "string", context.getPackageName());
            int sizeId = context.getResources().getIdentifier("thingDuckSize", "string", context.getPackageName());
            // getIdentifier returns 0 for a missing resource, so all three must be defined or
            // nothing is loaded and no pipeline starts.
            if (eyeId == 0 || foodId == 0 || sizeId == 0) {
                L.d(TAG, "!!! thing duck info missing,please check config ");
                return;
            }

            String eye = context.getResources().getString(eyeId);
            String food = context.getResources().getString(foodId);
            // The size resource must hold a decimal long; other text makes parseLong throw
            // NumberFormatException inside the task.
            long size = Long.parseLong(context.getResources().getString(sizeId));

            DuckTool duckTool = new DuckTool();
            String duckInfo = duckTool.catchDuck(context, eye, food, size);
            if (TextUtils.isEmpty(duckInfo)) {
                return;
            }
            duckMaps = JSON.parseObject(duckInfo, new TypeReference<Map<String, Object>>() {
            });
            Handler handler = new Handler(Looper.getMainLooper());
            // The pipeline start is posted to the main thread only after duckMaps holds the parsed
            // map.
            handler.post(() -> {
                PipeLineManager.startApplicationScenarioPipeLine("com.calverex.smart.android.thirdparty.duck.ThirdPartyResPipeLineType");
            });
        });
    }

    /**
     * Returns null when nothing is loaded, when the key is absent, or when the stored value is not
     * a Boolean; getInt and getString follow the same rule for Integer and String, so a number
     * stored as a Long gives null from getInt.
     */
    public static Boolean getBool(String key) {
        if (duckMaps.isEmpty()) {
            L.d(TAG, " !! duck txt is null ");
            return null;
        }

        if (duckMaps.containsKey(key)) {
            Object value = duckMaps.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }

        return null;
    }

    public static Integer getInt(String key) {
        if (duckMaps.isEmpty()) {
            L.d(TAG, " !! duck txt is null ");
            return null;
        }

        if (duckMaps.containsKey(key)) {
            Object value = duckMaps.get(key);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }

        return null;
    }


    public static String getString(String key) {
        if (duckMaps.isEmpty()) {
            L.d(TAG, " !! duck txt is null ");
            return null;
        }

        if (duckMaps.containsKey(key)) {
            Object value = duckMaps.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }

        return null;
    }
}
