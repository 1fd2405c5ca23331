/*
 * String identifiers for the algorithm kinds a device feature can use, covering enum values,
 * lighting colour, music, scene and control, two timers, and a default fallback.
 */
package com.tuya.sdk.device;

public class AlgorithmTypes {
    public static final String enumAlg = "enum";

    //hsv control
    public static final String hsvAlg = "dj_v1_hsv_alg";

    public static final String v1SceneAlg = "dj_v1_scene_alg";
    public static final String v2ColorAlg = "dj_v2_color_alg";
    public static final String v2MusicAlg = "dj_v2_music_alg";
    public static final String v2SceneAlg = "dj_v2_scene_alg";
    public static final String v2ContrAlg = "dj_v2_contr_alg";

    //timer
    public static final String timer1Alg = "cz_timer1_alg";
    public static final String timer2Alg = "cz_timer2_alg";

    public static final String defaultAlg = "default";

}
