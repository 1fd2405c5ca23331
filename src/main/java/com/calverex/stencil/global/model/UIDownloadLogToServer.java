/*
 * Sends panel download statistics to the server log under the "download_panel" tag. It sends
 * either a success entry with duration and size, or a failure entry with the error message,
 * building a fresh fastjson object for each call.
 */
package com.calverex.stencil.global.model;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;

public class UIDownloadLogToServer {
    private static final String TAG_LOG = "download_panel";
    private static final String TAG_SUCCESS = "download_success";
    private static final String TAG_SIZE = "download_size";
    private static final String TAG_FAIL = "download_failure";

    private UIDownloadLogToServer() {
    }

    /**
     * ThingUIDownloader passes times as the elapsed milliseconds of the transfer.
     */
    public static void downloadSuccess(int times, long size) {
        JSONObject json = new JSONObject();
        json.put(TAG_SUCCESS, times);
        json.put(TAG_SIZE, size);
        L.logServer(TAG_LOG, json);
    }

    public static void downloadFail(String error) {
        JSONObject json = new JSONObject();
        json.put(TAG_FAIL, error);
        L.logServer(TAG_LOG, json);
    }
}
