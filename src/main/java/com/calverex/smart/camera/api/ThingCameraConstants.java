/*
 * Groups the integer codes exchanged with the camera SDK as enums, each wrapping an int that
 * value() returns. AudioType, NetWorkType, P2PType and Rotation also map an int back through
 * intToEnum, which returns a default for unknown input instead of throwing. The other enums offer
 * no reverse lookup. The class also holds the playback fragment-end marker string.
 */
package com.calverex.smart.camera.api;

public class ThingCameraConstants {

    /**
     * 音频类型
     */
    public enum AudioType {
        // 原始 PCM 数据
        AUDIO_PCM(0x81),
        // G711U 音频编码
        AUDIO_G711U(0x85),
        // G711A 音频编码
        AUDIO_G711A(0x86);

        private int value;

        AudioType(int value1) {
            this.value = value1;
        }

        /**
         * Unknown codes fall back to AUDIO_PCM. For example, intToEnum(0x84) returns AUDIO_PCM,
         * which looks the same as a genuine 0x81.
         */
        public static AudioType intToEnum(int i) {
            switch (i) {
                case 0x81:
                    return AUDIO_PCM;
                case 0x85:
                    return AUDIO_G711U;
                case 0x86:
                    return AUDIO_G711A;
                default:
                    return AUDIO_PCM;
            }
        }

        public int value() {
            return value;
        }
    }

    /**
     * 视频分辨率类型
     */
    public enum VideoClarityMode {
        //标清 2
        THING_CLARITY_SD(0x0002),
        //高清 4
        THING_CLARITY_HD(0x0004),
        //超清 8
        THING_CLARITY_SHD(0x0008),
        //仅音频
        THING_CLARITY_AUDIOONLY(0xFFFF);

        private int value;

        VideoClarityMode(int value1) {
            this.value = value1;
        }

        /**
         * The codes are 2, 4 and 8 for the three clarities and 0xFFFF for audio-only. Callers pass
         * value(), not the ordinal.
         */
        public int value() {
            return value;
        }
    }

    /**
     * 回放倍速
     */

    public enum PlaySpeedLevel {
        /**
         * Codes run 0 to 10 in declaration order and equal each constant's ordinal. They are not
         * the number in the constant's name: THING_SPEED_10TIMES carries 1.
         */
        THING_SPEED_05TIMES(0),
        THING_SPEED_10TIMES(1),
        THING_SPEED_15TIMES(2),
        THING_SPEED_20TIMES(3),
        THING_SPEED_25TIMES(4),
        THING_SPEED_30TIMES(5),
        THING_SPEED_35TIMES(6),
        THING_SPEED_40TIMES(7),
        THING_SPEED_80TIMES(8),
        THING_SPEED_160TIMES(9),
        THING_SPEED_320IMES(10);

        private int value;

        PlaySpeedLevel(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 网络类型
     */
    public enum NetWorkType {
        THING_SMART_NET_WEAK(0),    //弱网
        THING_SMART_NET_WIFI(1),    //WIFI
        THING_SMART_NET_GPRS_4G(2),    //4G
        THING_SMART_NET_GPRS_5G(3),    //5G
        THING_SMART_NET_UNKNOWN(4);    //UNKNOWN

        private int value;

        NetWorkType(int value) {
            this.value = value;
        }

        /**
         * Unknown codes map to THING_SMART_NET_WEAK, not THING_SMART_NET_UNKNOWN. For example,
         * intToEnum(7) gives THING_SMART_NET_WEAK.
         */
        public static NetWorkType intToEnum(int i) {
            switch (i) {
                case 0:
                    return THING_SMART_NET_WEAK;
                case 1:
                    return THING_SMART_NET_WIFI;
                case 2:
                    return THING_SMART_NET_GPRS_4G;
                case 3:
                    return THING_SMART_NET_GPRS_5G;
                case 4:
                    return THING_SMART_NET_UNKNOWN;
                default:
                    return THING_SMART_NET_WEAK;
            }
        }

        public int value() {
            return value;
        }
    }

    /**
     * P2P类型
     */
    public enum P2PType {

        P2P_TYPE_PPCS(2),
        P2P_TYPE_THING(4);

        private int value;

        P2PType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 2 maps to P2P_TYPE_THING. For example, intToEnum(3) and intToEnum(0)
         * both return P2P_TYPE_THING.
         */
        public static P2PType intToEnum(int i) {
            switch (i) {
                case 2:
                    return P2P_TYPE_PPCS;
                case 4:
                    return P2P_TYPE_THING;
                default:
                    return P2P_TYPE_THING;
            }
        }

        public int value() {
            return value;
        }

    }

    /**
     * 摄像头类型
     */
    public enum CameraType {
        V1(1),
        V2(2),
        V3E(3);

        private int value;

        CameraType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

    }

    /**
     * 图像旋转角度
     */
    public enum Rotation {

        /**
         * Codes are 0 to 3 in declaration order, not the number in the constant's name.
         * Rotation_90 carries 1 and Rotation_270 carries 3.
         */
        Rotation_0(0),
        Rotation_90(1),
        Rotation_180(2),
        Rotation_270(3);

        private int value;

        Rotation(int value) {
            this.value = value;
        }

        /**
         * Values outside 0 to 3, including negatives, map to Rotation_0.
         */
        public static Rotation intToEnum(int i) {
            switch (i) {
                case 0:
                    return Rotation_0;
                case 1:
                    return Rotation_90;
                case 2:
                    return Rotation_180;
                case 3:
                    return Rotation_270;
                default:
                    return Rotation_0;
            }
        }

        public int value() {
            return value;
        }
    }

    public static final String PLAYBACK_FRAGMENT_END_TAG = "FragmentEnd";

    /**
     * 静音状态
     */
    public enum MuteStatus {
        UNMUTE(0),//非静音
        MUTE(1);//静音

        private int value;

        MuteStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
