/*
 * Holds shared message-center constants: two numeric limits and the string type codes for camera
 * messages.
 */
package com.calverex.smart.ipc.messagecenter;

public final class MessageConstant {

    /**
     * Both limits are compile-time constants, so Java inlines them into callers; changing a value
     * means recompiling any code that reads it.
     */
    public static final int AI_MSG_TAG_LIMIT = 5;

    public static final int AI_MSG_TAG_ALL_LIMIT = 4;

    /**
     * Private constructor keeps the holder from being instantiated.
     */
    private MessageConstant() {
    }

    /**
     * Each code is an ipc_ prefixed string; the leave message uses ipc_leave_msg.
     */
    public static class CameraMessageType {
        // Doorbell
        public static final String CAMERA_MESSAGE_TYPE_DOORBELL = "ipc_doorbell";

        // Motion
        public static final String CAMERA_MESSAGE_TYPE_MOTION = "ipc_motion";

        // Linger
        public static final String CAMERA_MESSAGE_TYPE_LINGER = "ipc_linger";

        // Refuse Message
        public static final String CAMERA_MESSAGE_TYPE_REFUSE = "ipc_refuse";

        // AI Message
        public static final String CAMERA_MESSAGE_TYPE_AI = "ipc_ai";

        // Unconnected Alarm
        public static final String CAMERA_MESSAGE_TYPE_UNCONNECTED = "ipc_unconnected";

        // Connected Alarm
        public static final String CAMERA_MESSAGE_TYPE_CONNECTED = "ipc_connected";

        // Passby
        public static final String CAMERA_MESSAGE_TYPE_PASSBY = "ipc_passby";

        // Leave Message
        public static final String CAMERA_MESSAGE_TYPE_LEAVE = "ipc_leave_msg";
    }
}
