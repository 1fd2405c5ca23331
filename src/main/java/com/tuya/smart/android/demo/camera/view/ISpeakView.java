/*
 * Talkback callbacks: mute and talking state, showing or hiding the talkback control and its speak
 * notice, the notice's time value, and a cradlesong flag.
 */
package com.tuya.smart.android.demo.camera.view;

public interface ISpeakView {

    // 同步静音状态
    void synMuteState(boolean isMute);

    void hideTalkback();

    void showSpeakNotice();

    void setCradlesong(boolean isBodySense);

    void hideSpeakNotice();

    void setSpeakNotice(int currentTime);

    void showTalkback();

    void synSpeakState(boolean isTalking);
}
