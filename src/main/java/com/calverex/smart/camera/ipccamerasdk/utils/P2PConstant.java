/*
 * Holds numeric codes for P2P camera operations in three nested holders: int request ids, and
 * string codes reported on success and on failure. The same text appears in more than one holder,
 * so "10001" is both a connection success and a connection failure, and a code can only be read
 * together with the kind of result it came with.
 */
package com.calverex.smart.camera.ipccamerasdk.utils;

public class P2PConstant {
    /**
     * Request ids share their numbers with the matching SuccessCode entries, such as 10008 for a
     * playback pause.
     */
    public static class REQUEST_ID {
        public final static int VIDEO_RECORD_START = 10005;
        public final static int PLAYBACK_PAUSE = 10008;
        public final static int PLAYBACK_RESUME = 10009;
    }

    /**
     * These codes are strings, so compare them with equals, not ==.
     */
    public static class SuccessCode {
        public final static String CONNECTION = "10001";
        public final static String PLAY_LIVE = "10002";
        public final static String END_LIVE = "10003";
        public final static String VIDEO_RECORD_STOP = "10004";
        public final static String TALK_BACK_STOP = "10005";
        public final static String TALK_BACK = "10006";
        public final static String PLAYBACK_START = "10007";
        public final static String PLAYBACK_PAUSE = "10008";
        public final static String PLAYBACK_RESUME = "10009";
        public final static String PLAYBACK_STOP = "10010";
    }

    public static class ErrorCode {
        public final static String CONNECTION_FAILED = "10001";
        public final static String GET_CLARITY_FAILED = "10002";
        public final static String SET_CLARITY_FAILED = "10003";
        public final static String PLAY_LIVE_FAILED = "10004";
        public final static String END_LIVE_FAILED = "10005";
        public final static String SET_MUTE_FAILED = "10006";
        public final static String VIDEO_RECORD_FAILED = "10007";
        public final static String VIDEO_RECORD_STOP_FAILED = "10008";
        public final static String TALK_BACK_FAILED = "10009";
        public final static String TALK_BACK_STOP_FAILED = "10010";
        public final static String GET_PLAYBACK_DATE_FAILED = "10011";
        public final static String GET_CUR_PLAYBACK_VIDEO_FAILED = "10012";
        public final static String SNAPSHOT_FAILED = "10013";
        /**
         * These two are four-digit values, outside the 100xx series their neighbours follow.
         */
        public final static String PLAYBACK_RESET_FAILED="1034";
        public final static String PLAYBACK_STOP_FAILED="1033";
        public final static String PLAYBACK_PAUSE_FAILED="10015";
        public final static String PLAYBACK_END_FAILED="10016";
        public final static String PLAY_CLOUD_VIDEO_PAUSE_FAILED="10017";
        public final static String PLAY_CLOUD_VIDEO_RESUME_FAILED="10018";
        public final static String PLAY_CLOUD_VIDEO_STOP_FAILED="10019";
        public final static String CONFIG_CLOUD_VIDEO_ERROR="10020";
        public final static String PLAYBACK_RESUME_FAILED="10021";
    }
}
