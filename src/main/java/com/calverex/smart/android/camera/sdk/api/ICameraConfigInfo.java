/*
 * Read-only view of one camera's capabilities, obtained through IThingIPCCore.getCameraConfig and
 * queried before offering features.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import java.util.List;

/**
 * What a camera supports, read from its configuration: definitions, talk-back modes, speaker, pickup, playback speeds.
 */
public interface ICameraConfigInfo {

    int getMaxScaleFactor();

    int getDefaultDefinition();

    int getVideoNum();

    int getDefaultTalkBackMode();

    boolean isSupportChangeTalkBackMode();

    boolean isSupportVideoSegmentation();

    boolean isSupportSpeaker();

    boolean isSupportPickup();

    boolean isSupportPlaybackDownload();

    boolean isSupportPlaybackDelete();

    /**
     * Split-video info as a JSON string; getCameraVideoSegmentationModel returns it as a
     * ThingVideoSplitInfo model.
     */
    String getCameraSplitVideoInfoJsonStr();

    ThingVideoSplitInfo getCameraVideoSegmentationModel();

    String getRawDataJsonStr();

    List<Integer> getSupportPlaySpeedList();
}
