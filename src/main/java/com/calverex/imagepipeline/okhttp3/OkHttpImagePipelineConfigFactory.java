/*
 * Starts a Fresco pipeline configuration whose network fetches go through the given OkHttpClient
 * via OkHttpNetworkFetcher; the caller can adjust the returned builder further before calling
 * build().
 */
package com.calverex.imagepipeline.okhttp3;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * 创建使用OkHttp网络请求的ImagePipelineConfig
 */
public class OkHttpImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
    }
}
