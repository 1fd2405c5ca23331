/*
 * Holds one NVR's P2P state across calls: the camera object, the connected flag, the session id
 * and the bound channel ids. createNvr and destroyNvr are synchronized with each other; the other
 * calls read volatile fields and guard the id list with its own lock. statusRelay is the one
 * listener on the camera object and resets state on a lost session before fanning the event out.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.utils.chaos.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An NVR's P2P connection: createNvr makes the P2P camera of the NVR device, connect opens its
 * session, bindSubDevicesInfo records the cameras (channels) that use the session. Session state
 * changes go to the registered listeners. Calls before createNvr fail with -1; calls that need a
 * session fail with -3 while not connected.
 */
public class ThingSmartNvrP2P implements IThingSmartNvrP2P {

    private static final String TAG = "ThingSmartNvrP2P";
    /** The NVR itself is a P2P camera of the standard provider. */
    private static final int NVR_PROVIDER = 2;

    /**
     * Copy-on-write so statusRelay can iterate while listeners register or unregister on other
     * threads; each loop sees a snapshot.
     */
    private final List<AbsP2pCameraListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> subDevIds = new ArrayList<>();
    private volatile ThingSmartCameraP2P nvrCamera;
    private volatile String nvrDevId;
    private volatile boolean connected;
    private volatile int sessionId = -1;

    private final AbsP2pCameraListener statusRelay = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object camera, int session, int status) {
            // a negative status is a lost session
            if (status < 0) {
                // Reset before forwarding, so a listener that calls isConnected or getSessionId
                // from the event already sees the lost session.
                connected = false;
                sessionId = -1;
            }
            for (AbsP2pCameraListener l : listeners) {
                l.onSessionStatusChanged(camera, session, status);
            }
        }
    };

    @Override
    public synchronized void createNvr(String nvrDevId, OperationDelegateCallBack callBack) {
        // A null or empty id answers onFailure(0, -1, -1) and leaves any existing camera
        // untouched.
        if (nvrDevId == null || nvrDevId.isEmpty()) {
            if (callBack != null) {
                callBack.onFailure(0, -1, -1);
            }
            return;
        }
        // Built only once; a second call, even with another id, keeps the first camera and id and
        // just reports success.
        if (nvrCamera == null) {
            this.nvrDevId = nvrDevId;
            nvrCamera = new ThingSmartCameraP2P(NVR_PROVIDER, nvrDevId);
            nvrCamera.registerP2PCameraListener(statusRelay);
        }
        if (callBack != null) {
            // Reports the current session id, which is -1 until connect succeeds.
            callBack.onSuccess(0, sessionId, "");
        }
    }

    @Override
    public void connect(String nvrId, final OperationDelegateCallBack callBack) {
        ThingSmartCameraP2P camera = nvrCamera;
        if (camera == null) {
            L.e(TAG, "connect before createNvr");
            if (callBack != null) {
                callBack.onFailure(0, -1, -1);
            }
            return;
        }
        // A null nvrId falls back to the id given to createNvr.
        camera.connect(nvrId == null ? nvrDevId : nvrId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int netType, int session, String data) {
                connected = true;
                sessionId = session;
                if (callBack != null) {
                    callBack.onSuccess(netType, session, data);
                }
            }

            @Override
            public void onFailure(int netType, int session, int errCode) {
                // sessionId keeps its previous value here; only a lost session, disConnect or
                // destroyNvr reset it.
                connected = false;
                if (callBack != null) {
                    callBack.onFailure(netType, session, errCode);
                }
            }
        });
    }

    @Override
    public void bindSubDevicesInfo(List<String> devIds, OperationDelegateCallBack callBack) {
        if (!connected) {
            if (callBack != null) {
                callBack.onFailure(0, sessionId, -3);
            }
            return;
        }
        synchronized (subDevIds) {
            // Replaces the whole list; a null list leaves it empty, and duplicates are kept.
            subDevIds.clear();
            if (devIds != null) {
                subDevIds.addAll(devIds);
            }
        }
        if (callBack != null) {
            callBack.onSuccess(0, sessionId, "");
        }
    }

    /** The cameras bound to this NVR. */
    public List<String> getSubDevIds() {
        synchronized (subDevIds) {
            // A copy, so the caller neither sees later binds nor can change the list.
            return Collections.unmodifiableList(new ArrayList<>(subDevIds));
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isBound() {
        synchronized (subDevIds) {
            return connected && !subDevIds.isEmpty();
        }
    }

    @Override
    public void disConnect(final OperationDelegateCallBack callBack) {
        ThingSmartCameraP2P camera = nvrCamera;
        // State is cleared before the camera check, so even a call with no camera leaves this
        // object disconnected and unbound.
        connected = false;
        synchronized (subDevIds) {
            subDevIds.clear();
        }
        if (camera == null) {
            if (callBack != null) {
                callBack.onFailure(0, -1, -1);
            }
            return;
        }
        camera.disconnect(callBack);
        sessionId = -1;
    }

    @Override
    public synchronized void destroyNvr(OperationDelegateCallBack callBack) {
        ThingSmartCameraP2P camera = nvrCamera;
        nvrCamera = null;
        connected = false;
        sessionId = -1;
        synchronized (subDevIds) {
            subDevIds.clear();
        }
        if (camera != null) {
            // The relay is removed before destroyP2P, so the registered listeners are not told of
            // events from the camera being destroyed.
            camera.removeOnP2PCameraListener(statusRelay);
            camera.destroyP2P();
        }
        if (callBack != null) {
            // Always answers success with session -1, whether or not a camera existed.
            callBack.onSuccess(0, -1, "");
        }
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    @Override
    public void registerP2PStatusListener(AbsP2pCameraListener listener) {
        // Null and an already registered listener are ignored, so each listener hears each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterP2PStatusListener(AbsP2pCameraListener listener) {
        listeners.remove(listener);
    }
}
