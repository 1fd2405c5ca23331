/*
 * Shared constants for the camera middleware: string keys, including the `SPU_` set for
 * motion-overlay colour, style, width and frame-rate settings, plus one executor for network work.
 */
package com.calverex.smart.camera.chaos.middleware;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Constants {
    public static final String CAMERA_CLARITY_MODE = "camera_video_clarity";

    public static final String CAMERA_MULTI_WAKEUP_SET_NEED = "camera_multi_wakeup_set_need";

    public static final String CAMERA_DOORBELL_DISPLAY_MODE = "camera_doorbell_display_model";

    public static final String CAMERA_MULTI_WAKEUP_SET = "camera_multi_wakeup_set";

    public static final String CAMERA_CONFIG_INFO = "camera_config_info";

    public static final String HARDWAR_CAPABILITY = "hardwareCapability";

    public static final String HARDWAR_CAPABILITY_COUNT = "hardwareCapability_count";

    public static final String CALL_MODE = "callmode";

    public static final String CALL_MODE_COUNT = "callmode_count";

    public static final String VIDEO_NUM = "video_num";

    public static final String LOCAL_STORAGE = "localStorage";

    public static final String AICLOUD_TAG_ALL = "all";

    /**
     * The pool has 4 core threads, a 16-thread ceiling and a 15-second keep-alive.
     * `ThreadPoolExecutor` adds threads above the core count only when the queue refuses a task,
     * and this `LinkedBlockingQueue` has no capacity bound. So extra tasks wait in the queue while
     * the four core threads are busy. Core threads are not timed out by default.
     */
    public static final ExecutorService sNetExecutors = new ThreadPoolExecutor(4, 16,
            15, TimeUnit.SECONDS, new LinkedBlockingQueue(),
            Executors.defaultThreadFactory());

    public static final String SPU_CAMERA_MOTION_IVA = "ipc_camera_motion_iva" ;

    public static final String SPU_CAMERA_MOTION_IVA_COLOR = "ipc_camera_motion_iva_color" ;

    public static final String SPU_CAMERA_MOTION_IVA_STYLE = "ipc_camera_motion_iva_style" ;

    public static final String SPU_CAMERA_MOTION_IVA_WIDTH = "ipc_camera_motion_iva_width" ;

    public static final String SPU_CAMERA_MOTION_IVA_FPS = "ipc_camera_motion_iva_fps" ;

    public static final String SPU_CAMERA_MOTION_CROSS_LINE_IVA = "ipc_camera_motion_cross_line_iva" ;

    public static final String SPU_CAMERA_MOTION_CROSS_LINE_WIDTH = "ipc_camera_motion_cross_line_width";

    public static final String SPU_CAMERA_MOTION_CROSS_LINE_FPS = "ipc_camera_motion_cross_line_fps" ;
}
