/*
 * Builds player-side JSON: the decoder post-process block that mirrors or rotates video according
 * to the device's flip data points, drawing messages carrying optional style fields, and a table
 * of flash-speed keep-frame pairs. The methods are static and share no state.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;

import java.util.HashMap;

public final class CameraParamUtils {
    public static final int[] codes = {15606820, 15446851, 1952118, 3875287};

    /**
     * Builds the decoder post-process configuration (mirror and rotation) from the device's flip settings.
     */
    public static String getFlipConfigJson(String mDevId) {
        // The current "ipc_res_change" value is the base object that mirror and rotation are
        // merged into.
        String resChangeValueString = DpStaticHelper.getCurrentValue(mDevId, "ipc_res_change", String.class);
        String currentMetaInfoFlip;
        // When the device supports the "ipc_flip" data point, the player flip value is ignored, so
        // the final else branch applies mirror 0 and rotation 0.
        if (DpStaticHelper.isDPSupport(mDevId, "ipc_flip")) {
            currentMetaInfoFlip = "";
        } else {
            currentMetaInfoFlip = DpStaticHelper.getCurrentValue(mDevId, "ipc_player_flip", String.class);
        }
        try {
            int resChangeValue;
            JSONObject parsed = JSONObject.parseObject(resChangeValueString);
            // When parsing yields null, a fresh object is used, so the output still carries mirror
            // and rotation.
            JSONObject resChangeJSON = parsed == null ? new JSONObject() : parsed;
            // Mirror 1 is horizontal and 2 is vertical, both without rotation. The rotate options
            // keep mirror at 0 and pick a rotation constant instead.
            if ("flip_horizontal_mirror".equals(currentMetaInfoFlip)) {
                resChangeJSON.put("mirror", 1);
                resChangeValue = ThingCameraConstants.Rotation.Rotation_0.value();
            } else if ("flip_vertical_mirror".equals(currentMetaInfoFlip)) {
                resChangeJSON.put("mirror", 2);
                resChangeValue = ThingCameraConstants.Rotation.Rotation_0.value();
            } else if ("flip_rotate_90".equals(currentMetaInfoFlip)) {
                resChangeJSON.put("mirror", 0);
                resChangeValue = ThingCameraConstants.Rotation.Rotation_90.value();
            } else if ("flip_rotate_180".equals(currentMetaInfoFlip)) {
                resChangeJSON.put("mirror", 0);
                resChangeValue = ThingCameraConstants.Rotation.Rotation_180.value();
            } else if ("flip_rotate_270".equals(currentMetaInfoFlip)) {
                resChangeJSON.put("mirror", 0);
                resChangeValue = ThingCameraConstants.Rotation.Rotation_270.value();
            } else {
                resChangeJSON.put("mirror", 0);
                resChangeValue = ThingCameraConstants.Rotation.Rotation_0.value();
            }
            resChangeJSON.put("rotation", resChangeValue);
            JSONObject postProcess = new JSONObject();
            // Example output for "flip_rotate_180" with no res-change data:
            // {"DecPostProcess":{"mirror":0,"rotation":<Rotation_180 value>}}.
            postProcess.put("DecPostProcess", resChangeJSON);
            return postProcess.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null arguments leave their keys out. The color goes under "rgb" and trackLen under "shape".
     * A non-null fps array must hold at least two elements: draw frames first, stop frames second.
     */
    public static JSONObject buildDrawingJson(int type, int index, Integer brush, Integer color, Integer trackLen, Integer[] fps) {
        JSONObject message = new JSONObject();
        message.put("type", Integer.valueOf(type));
        message.put("index", Integer.valueOf(index));
        if (color != null) {
            message.put("rgb", color);
        }
        if (trackLen != null) {
            message.put("shape", trackLen);
        }
        if (brush != null) {
            message.put("brushWidth", brush);
        }
        if (fps != null) {
            JSONObject flashFpsObject = new JSONObject();
            flashFpsObject.put("drawKeepFrames", fps[0]);
            flashFpsObject.put("stopKeepFrames", fps[1]);
            message.put("flashFps", flashFpsObject);
        }
        return message;
    }

    /**
     * Maps each flash speed name to its draw/stop keep-frame pair.
     */
    public static HashMap<String, Integer[]> buildFlashFpsMap() {
        // Each speed uses the same count for draw and stop keep-frames, ranging from 0 for "not"
        // up to 3 for "slow".
        HashMap<String, Integer[]> map = new HashMap<>();
        map.put("not", new Integer[]{0, 0});
        map.put("fast", new Integer[]{1, 1});
        map.put("middle", new Integer[]{2, 2});
        map.put("slow", new Integer[]{3, 3});
        return map;
    }
}
