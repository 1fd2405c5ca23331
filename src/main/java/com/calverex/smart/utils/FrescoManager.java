/*
 * Guards Fresco's one-time initialisation: synchronized together with hasBeenInitialized turns
 * repeat calls from several places into no-ops, and a null application is ignored.
 */
package com.calverex.smart.utils;

import android.app.Application;

import com.calverex.imagepipeline.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.MemoryChunkType;

import okhttp3.OkHttpClient;

/**
 * Starts Fresco (the image loader behind the app's image views) once for the process, fetching
 * over OkHttp (OkHttpImagePipelineConfigFactory), which decrypts the camera's encrypted pictures.
 */
public class FrescoManager {

    private FrescoManager() {
    }

    /**
     * Must run before any Fresco drawee view is created, since those views need Fresco to be
     * initialised.
     */
    public static synchronized void initFresco(Application application) {
        if (application != null && !Fresco.hasBeenInitialized()) {
            // the fetched bytes in Java buffers and Fresco's Java transcoder: no native library of Fresco's
            Fresco.initialize(application, OkHttpImagePipelineConfigFactory.newBuilder(application, new OkHttpClient())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true)
                    .build());
        }
    }
}
