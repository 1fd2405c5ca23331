/*
 * Wraps a camera listener in a weak reference and forwards audio frames, recorded PCM audio,
 * session status changes and video frames to it while it is still reachable. Once the wrapped
 * listener is collected, every callback is silently dropped, so registering the wrapper does not
 * keep the real listener alive.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.bean.ThingCameraAudioFrame;
import com.calverex.smart.camera.bean.ThingCameraVideoFrame;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public final class WeakCameraListener implements ThingCameraListener {

    public final WeakReference<ThingCameraListener> listenerRef;

    public WeakCameraListener(ThingCameraListener listener) {
        // Only the weak reference is held, so something else must keep the listener strongly
        // reachable for events to arrive.
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onAudioFrameRecved(int channel, ByteBuffer pBuffer, ThingCameraAudioFrame audioFrame) {
        // Events arriving after the listener is collected are discarded, not queued.
        if (listenerRef.get() != null) {
            listenerRef.get().onAudioFrameRecved(channel, pBuffer, audioFrame);
        }
    }

    @Override
    public void onAudioRecordReceived(ByteBuffer pcmBuffer, int offset, int length) {
        if (listenerRef.get() != null) {
            listenerRef.get().onAudioRecordReceived(pcmBuffer, offset, length);
        }
    }

    @Override
    public void onSessionStatusChanged(int sessionId, int status) {
        if (listenerRef.get() != null) {
            listenerRef.get().onSessionStatusChanged(sessionId, status);
        }
    }

    @Override
    public void onVideoFrameRecved(int channel, ByteBuffer pY, ByteBuffer pU, ByteBuffer pV, ThingCameraVideoFrame videoFrame) {
        if (listenerRef.get() != null) {
            listenerRef.get().onVideoFrameRecved(channel, pY, pU, pV, videoFrame);
        }
    }
}
