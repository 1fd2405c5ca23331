/*
 * Value object for an LE audio speech dialog request. The private constructor forces callers
 * through five static factories, and each factory binds a dialog id to one RequestCmd plus at most
 * one command-specific int. There are no setters, so the fields a factory fills cannot change
 * later. Status, state and stopCode read 0 unless the matching factory assigns them. toString
 * prints every field and uses Arrays.toString for the byte array.
 */
package com.calverex.smart.android.ble.api.audio;

import java.util.Arrays;

public class LEAudioRequest {
    private String dialogId;
    private RequestCmd cmd;
    private int status;
    private byte[] resultData;
    private int state;
    private int stopCode;

    /**
     * Private, so every instance comes from a factory and has a non-null cmd.
     */
    private LEAudioRequest(String dialogId){
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public RequestCmd getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public int getStopCode() {
        return stopCode;
    }

    public int getState() {
        return state;
    }

    /**
     * This is the only factory that fills status, so state and stopCode stay 0.
     */
    public static LEAudioRequest createStartSpeechRequest(String dialogId, int status){
        LEAudioRequest request = new LEAudioRequest(dialogId);
        request.cmd = RequestCmd.START_SPEECH;
        request.status = status;
        return request;
    }

    public static LEAudioRequest createProvideSpeechRequest(String dialogId){
        LEAudioRequest request = new LEAudioRequest(dialogId);
        request.cmd = RequestCmd.PROVIDE_SPEECH;
        return request;
    }

    public static LEAudioRequest createEndPointRequest(String dialogId){
        LEAudioRequest request = new LEAudioRequest(dialogId);
        request.cmd = RequestCmd.ENDPOINT_SPEECH;
        return request;
    }

    /**
     * Only factory that fills stopCode: createStopRequest("d1", 2) gives cmd STOP_SPEECH, stopCode
     * 2 and status 0.
     */
    public static LEAudioRequest createStopRequest(String dialogId, int stopCode){
        LEAudioRequest request = new LEAudioRequest(dialogId);
        request.cmd = RequestCmd.STOP_SPEECH;
        request.stopCode = stopCode;
        return request;
    }

    public static LEAudioRequest createSpeechStateRequest(String dialogId, int state){
        LEAudioRequest request = new LEAudioRequest(dialogId);
        request.cmd = RequestCmd.NOTIFY_SPEECH_STATE;
        request.state = state;
        return request;
    }

    @Override
    public String toString() {
        return "LEAudioRequest{" +
                "dialogId='" + dialogId + '\'' +
                ", cmd=" + cmd +
                ", status=" + status +
                ", resultData=" + Arrays.toString(resultData) +
                ", state=" + state +
                ", stopCode=" + stopCode +
                '}';
    }

    public enum RequestCmd{
        START_SPEECH,
        PROVIDE_SPEECH,
        ENDPOINT_SPEECH,
        STOP_SPEECH,
        NOTIFY_SPEECH_STATE
    }
}
