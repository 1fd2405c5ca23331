/*
 * Routes app audio on the shared Android AudioManager between wired headset, Bluetooth headset and
 * loudspeaker, and resets it afterwards. switchAudioMode checks the wired headset first and
 * Bluetooth A2DP second, then calls the matching change method or sets up the speaker itself;
 * disposeAudio returns the manager to normal mode. Every method swallows exceptions and only
 * prints them, so a failing step ends that method silently without telling the caller.
 */
package com.calverex.smart.camera.middleware;

import android.media.AudioManager;
import android.os.Build;

import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.ThingSdk;

public final class AudioRouteManager {
    /**
     * Looked up once at class initialization, so ThingSdk must already hold the application before
     * any member here is used; "audio" is the Context.AUDIO_SERVICE name.
     */
    public static final AudioManager audioManager = (AudioManager)ThingSdk.getApplication().getSystemService("audio");

    /**
     * The mode argument only matters on the speaker path: MODE_NORMAL is applied as given, any
     * other value selects communication mode, or call mode before Honeycomb. A plugged-in wired
     * headset always wins, even when Bluetooth is also connected.
     */
    public static void switchAudioMode(int audioManagerMode) {
        L.e("middleware", "audioManagerMode " + audioManagerMode);
        if (isWiredHeadsetConnected()) {
            changeToReceiver();
        } else if (isBluetoothA2dpConnected()) {
            changeToHeadset();
        } else {
            L.e("Middleware", "changeToSpeaker...");

            try {
                if (audioManagerMode == AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    L.e("Middleware", "mode communication...");
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    L.e("Middleware", "mode call...");
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }

                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops any running SCO link before setting communication mode and unmuting the microphone,
     * then starts SCO again, so the new link opens with those settings in place.
     */
    public static void changeToHeadset() {
        try {
            L.e("Middleware", "middlewar to changeToHeadset...");
            audioManager.setBluetoothScoOn(true);
            audioManager.stopBluetoothSco();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMicrophoneMute(false);
            audioManager.startBluetoothSco();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void changeToSpeaker() {
        L.e("Middleware", "changeToSpeaker...");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                L.e("Middleware", "mode communication...");
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                L.e("Middleware", "mode call...");
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }

            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isWiredHeadsetConnected() {
        try {
            return audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With the speakerphone off, the call-style mode sends sound to the earpiece or a plugged-in
     * wired headset.
     */
    public static void changeToReceiver() {
        try {
            L.e("Middleware", "changeToReceiver...");
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBluetoothA2dpConnected() {
        try {
            return audioManager.isBluetoothA2dpOn();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void disposeAudio() {
        try {
            L.e("Middleware", "dispose with focusRequest...");
            // SCO is torn down only when it is on.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }

            audioManager.unloadSoundEffects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
