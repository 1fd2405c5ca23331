/*
 * Pairs an id derived from a camera object's identity with weak references to its IOTC and talk
 * listeners. Because the listeners are held weakly, keeping this object does not keep them alive,
 * and callers must check each reference for null after get().
 */
package com.calverex.smart.camera.camerasdk.bean;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorTalkListener;

import java.lang.ref.WeakReference;

public class ThingIOTCameraInfo {
    private WeakReference<IRegistorTalkListener> mIRegistorTalkListener;
    /**
     * Stays 0 until setObjCamera is called.
     */
    private int id;
    private WeakReference<IRegistorIOTCListener> mIRegistorListener;

    public int getId() {
        return id;
    }

    /**
     * Stores only System.identityHashCode of the object, not a reference to it, so the camera can
     * still be collected. Distinct objects may share an identity hash, so equal ids do not prove
     * the same camera.
     */
    public void setObjCamera(Object objCamera) {
        this.id = System.identityHashCode(objCamera);
    }

    public WeakReference<IRegistorIOTCListener> getmIRegistorListener() {
        return mIRegistorListener;
    }

    public void setIRegistorListener(WeakReference<IRegistorIOTCListener> mIRegistorListener) {
        this.mIRegistorListener = mIRegistorListener;
    }

    public WeakReference<IRegistorTalkListener> getIRegistorTalkListener() {
        return mIRegistorTalkListener;
    }

    public void setIRegistorTalkListener(WeakReference<IRegistorTalkListener> mIRegistorTalkListener) {
        this.mIRegistorTalkListener = mIRegistorTalkListener;
    }
}
