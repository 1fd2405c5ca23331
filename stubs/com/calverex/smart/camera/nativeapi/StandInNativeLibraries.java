package com.calverex.smart.camera.nativeapi;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.audioengine.ThingAudioEngineManager;
import com.calverex.smart.avlogger.ThingAvLoggerManager;
import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.mediaplayer.ThingMediaPlayerManager;
import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.videocodec.VideoCodecManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the camera SDK's native libraries (libThingCameraSDK, libThingP2PSDK,
 * libThingAvLogSDK, libThingAudioEngineSDK, libThingVideoCodecSDK, the FFmpeg and media player
 * libraries): this build has no .so files; their work is done by the Java stand-ins in this folder.
 * install() gives each module of the camera SDK a library loader that "loads" a library by
 * recording its name (there is nothing to load), through the modules' own builders, so that their
 * start-up goes through without System.loadLibrary. loaded() lists what the modules asked for.
 */
public final class StandInNativeLibraries {

    private static final Set<String> LOADED = Collections.synchronizedSet(new LinkedHashSet<String>());

    private StandInNativeLibraries() {
    }

    private static void load(String name) {
        LOADED.add(name);
    }

    /** The libraries that the modules have asked to load, in order. */
    public static Set<String> loaded() {
        synchronized (LOADED) {
            return new LinkedHashSet<>(LOADED);
        }
    }

    /** Sets the stand-in loader in every module of the camera SDK (needs the P2P plugin registered). */
    public static void install() {
        ThingCameraSDKManager.Builder().setILibLoader(StandInNativeLibraries::load);
        ThingAvLoggerManager.Builder().setILibLoader(StandInNativeLibraries::load).build();
        ThingAudioEngineManager.Builder().setILibLoader(StandInNativeLibraries::load);
        FFmpegManager.Builder().setILibLoader(StandInNativeLibraries::load).buildWithoutInit();
        ThingMediaPlayerManager.Builder().setILibLoader(StandInNativeLibraries::load).buildWithoutInit();
        VideoCodecManager.Builder().setILibLoader(StandInNativeLibraries::load).build();
        IBuilder p2p = ThingIPCSdk.P2PBuilder();
        if (p2p != null) {
            p2p.setILibLoader(StandInNativeLibraries::load);
        }
    }
}
