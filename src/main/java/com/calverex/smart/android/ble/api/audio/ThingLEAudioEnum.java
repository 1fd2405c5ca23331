/*
 * Groups three LE audio enums: dialog states, result codes and audio formats. LEAudioFormat can
 * also map an int code to a constant.
 */
package com.calverex.smart.android.ble.api.audio;

public class ThingLEAudioEnum {

    public enum LEAudioState{
        AVS_STATE_IDLE,
        AVS_STATE_LISTENING,
        AVS_STATE_PROCESSING,
        AVS_STATE_SPEAKING,
    }

    public enum LEAudioCode{
        ERROR_CODE_SUCCESS,
        ERROR_CODE_UNKNOW,
        ERROR_CODE_INTERNAL,
        ERROR_CODE_UNSUPPORTED,
        ERROR_CODE_USERCANCELLED,
        ERROR_CODE_NOTFOUND,
        ERROR_CODE_INVALID,
        ERROR_CODE_BUSY,
    }

    public enum LEAudioFormat{
        PCM_L16_16KHZ_MONO,
        OPUS_16KHZ_32KBPS_CBR_0_20MS,
        OPUS_16KHZ_16KBPS_CBR_0_20MS,
        MSBC;

        /**
         * Maps 0 to 3 onto the constants in declaration order; for example, 2 gives
         * OPUS_16KHZ_16KBPS_CBR_0_20MS. Any other int returns null, so callers must check before
         * use. This takes an int, unlike the generated valueOf(String).
         */
        public static LEAudioFormat valueOf(int value) {
            switch(value){
                case 0:
                    return PCM_L16_16KHZ_MONO;
                case 1:
                    return OPUS_16KHZ_32KBPS_CBR_0_20MS;
                case 2:
                    return OPUS_16KHZ_16KBPS_CBR_0_20MS;
                case  3:
                    return MSBC;
            }

            return null;
        }
    }
}
