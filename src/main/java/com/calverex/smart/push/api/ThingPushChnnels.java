/*
 * Static tables describing notification channels and their sounds. channelIds and channelNames are
 * parallel five-entry arrays, and medialFileTypes holds sound type numbers in the same order.
 * transferSound maps a raw sound resource path to its type number.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.MicroContext;

/**
 * 通道通知
 */
public class ThingPushChnnels {

    /**
     * Built by reversing a literal when the class loads. Every channel id starts with this value
     * followed by an underscore.
     */
    public static final String CHANNEL_PREFIX = new StringBuilder("ayut").reverse().toString();
    
    public static final String[] channelIds = {
            CHANNEL_PREFIX + "_common",
            CHANNEL_PREFIX + "_shortbell",
            CHANNEL_PREFIX + "_longbell",
            CHANNEL_PREFIX + "_doorbell",
            CHANNEL_PREFIX + "_warnbell"
    };
    
    /**
     * Read from resources during static initialization. The first access to any field of this
     * class therefore needs MicroContext.getApplication to already return the application. The
     * names are fixed in the locale active at that moment.
     */
    public static final String[] channelNames = {
            MicroContext.getApplication().getString(R.string.push_channel_common),
            MicroContext.getApplication().getString(R.string.push_channel_shortbell),
            MicroContext.getApplication().getString(R.string.push_channel_longbell),
            MicroContext.getApplication().getString(R.string.push_channel_doorbell),
            MicroContext.getApplication().getString(R.string.push_channel_warnbell)
    };

    public static final String CHANNEL_SOUND_SHORTBELL_FILE = "/raw/shortbell";
    public static final String CHANNEL_SOUND_LONGBELL_FILE = "/raw/longbell";
    public static final String CHANNEL_SOUND_DOORBELL_FILE = "/raw/doorbell";
    public static final String CHANNEL_SOUND_WARNBELL_FILE = "/raw/thing_warnbell";
    /**
     * Older warnbell path, made by replacing "thing" in the current path with another reversed
     * literal; transferSound maps both paths to 17.
     */
    public static final String CHANNEL_SOUND_WARNBELL_FILE_OLD = CHANNEL_SOUND_WARNBELL_FILE.replace("thing", new StringBuilder("yt").reverse().toString());

    public static final int CHANNEL_SOUND_DEFAULT_NUM = 100;
    public static final int CHANNEL_SOUND_SHORTBELL_NUM = 12;
    public static final int CHANNEL_SOUND_LONGBELL_NUM = 13;
    public static final int CHANNEL_SOUND_DOORBELL_NUM = 15;
    public static final int CHANNEL_SOUND_WARNBELL_NUM = 17;

    public static final int[] medialFileTypes = {CHANNEL_SOUND_DEFAULT_NUM, CHANNEL_SOUND_SHORTBELL_NUM, CHANNEL_SOUND_LONGBELL_NUM, CHANNEL_SOUND_DOORBELL_NUM, CHANNEL_SOUND_WARNBELL_NUM};

    public static int transferSound(String soundString) {
        // Unknown paths return 1, not CHANNEL_SOUND_DEFAULT_NUM. For example, "/raw/doorbell"
        // gives 15 and "/raw/other" gives 1. A null argument throws NullPointerException at the
        // switch.
        int soundType = 1;

        switch (soundString) {
            case CHANNEL_SOUND_SHORTBELL_FILE:
                soundType = CHANNEL_SOUND_SHORTBELL_NUM;
                break;
            case CHANNEL_SOUND_LONGBELL_FILE:
                soundType = CHANNEL_SOUND_LONGBELL_NUM;
                break;
            case CHANNEL_SOUND_DOORBELL_FILE:
                soundType = CHANNEL_SOUND_DOORBELL_NUM;
                break;
            case CHANNEL_SOUND_WARNBELL_FILE:
                soundType = CHANNEL_SOUND_WARNBELL_NUM;
                break;
            default:
                break;
        }
        if(CHANNEL_SOUND_WARNBELL_FILE_OLD.equals(soundString)){
            soundType = CHANNEL_SOUND_WARNBELL_NUM;
        }
        return soundType;
    }
}
