/*
 * Tracks per-camera resources and frees them once the camera object they belong to has been
 * garbage collected. getCameraResInfo keys each camera by its identity hash, adding a
 * CameraResInfo to a list and a weak reference to a map. A single background thread, started from
 * the constructor, wakes every 60 seconds. It first asks SafeDevListenerManager to release idle
 * devices, then calls recycleCamera for each entry whose weak reference has been cleared.
 * recycleCamera destroys the camera, stops its executor and removes the identity hash from
 * CameraInfoStore's status map, the weak reference map and the list.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.camera.utils.chaos.thread.CameraExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CameraRecycler {

    /**
     * Published through double-checked locking in getInstance; volatile makes the fully
     * constructed object, with its started cleanup executor, visible to threads that read a
     * non-null value.
     */
    public static volatile CameraRecycler instance;

    /**
     * Weak references let a camera be collected while it is still registered here; a cleared
     * reference is the signal the cleanup pass looks for.
     */
    public final ConcurrentHashMap<Integer, WeakReference<ICameraP2P>> cameraP2pHolderMap = new ConcurrentHashMap<>();

    public final CopyOnWriteArrayList<CameraResInfo> cameraResInfoList = new CopyOnWriteArrayList<>();

    /**
     * Created by scheduleCleanup and replaced only when null or shut down, so repeated calls do
     * not start a second timer.
     */
    public ScheduledThreadPoolExecutor cleanupExecutor;
    public static CameraRecycler getInstance() {
        if (instance == null) {
            synchronized (CameraRecycler.class) {
                if (instance == null) {
                    instance = new CameraRecycler();
                }
            }
        }
        return instance;
    }

    public CameraRecycler() {
        scheduleCleanup();
    }

    /**
     * Static and given the recycler explicitly so the cleanup Runnable can pass
     * CameraRecycler.this. Teardown runs before the entries are removed, and a null camera or
     * executor is simply skipped.
     */
    public static void recycleCamera(CameraRecycler cameraRecycler, CameraResInfo cameraHolder) {
        L.i("CameraRecycler", "recycleCamera, hashCode=" + cameraHolder.identityHash + ", devId=" + cameraHolder.did);
        ThingCameraInterface camera = cameraHolder.camera;
        if (camera != null) {
            camera.destroy();
        }
        CameraExecutor executor = cameraHolder.executor;
        if (executor != null) {
            executor.quite();
        }
        CameraInfoStore.InstanceHolder.INSTANCE.statusMap.remove(Integer.valueOf(cameraHolder.identityHash));
        cameraRecycler.cameraP2pHolderMap.remove(cameraHolder.identityHash);
        cameraRecycler.cameraResInfoList.remove(cameraHolder);
    }

    /**
     * Linear search by System.identityHashCode, so distinct objects are told apart even if equals
     * would match them. The first call for a camera creates its CameraResInfo and weak reference,
     * and later calls return that same entry.
     */
    public final CameraResInfo getCameraResInfo(Object obj) {
        CameraResInfo cameraResInfo = null;
        for (CameraResInfo ci : cameraResInfoList) {
            if (ci.identityHash == System.identityHashCode(obj)) {
                cameraResInfo = ci;
                break;
            }
        }

        if (cameraResInfo == null) {
            cameraResInfo = new CameraResInfo(System.identityHashCode(obj));
            cameraResInfoList.addIfAbsent(cameraResInfo);
            // If obj is not an ICameraP2P the cast fails and only an error is logged. The list
            // entry then has no weak reference, so the cleanup pass skips it, because that pass
            // needs a non-null reference whose referent is gone.
            try {
                cameraP2pHolderMap.put(System.identityHashCode(obj), new WeakReference<>((ICameraP2P) obj));
            } catch (Exception e) {
                L.e("CameraRecycler", "save camera weak ref error: " + e.toString());
            }
        }

        return cameraResInfo;
    }

    public final void scheduleCleanup() {
        if (cleanupExecutor == null || cleanupExecutor.isShutdown()) {
            cleanupExecutor = new ScheduledThreadPoolExecutor(1);
            // With core-thread timeout on and a 10 ms keep-alive, the single worker thread ends
            // between the 60-second runs and is created again for the next one.
            cleanupExecutor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
            cleanupExecutor.allowCoreThreadTimeOut(true);
            cleanupExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    L.d(
                            "CameraRecycler",
                            "cameraResInfoList size=" + cameraResInfoList.size()
                                    + " cameraP2pHolderMap size=" + cameraP2pHolderMap.size()
                    );
                    // Exceptions are caught because ScheduledThreadPoolExecutor does not run a
                    // periodic task again after it throws.
                    try {
                        SafeDevListenerManager.InstanceHolder.INSTANCE.releaseIdleDevices();
                        // Without a camera instance the pass stops after releasing idle devices
                        // and recycles nothing.
                        if (ThingIPCSdk.getCameraInstance() == null) {
                            return;
                        }
                        if (cameraResInfoList.size() > 0) {
                            // Recycle resources whose camera object has been garbage collected
                            for (CameraResInfo cameraResInfo : cameraResInfoList) {
                                WeakReference<ICameraP2P> weakReference = cameraP2pHolderMap.get(cameraResInfo.identityHash);
                                if (weakReference != null && weakReference.get() == null) {
                                    // Removing from the list inside this loop is allowed because
                                    // the for-each walks a snapshot of the CopyOnWriteArrayList.
                                    recycleCamera(CameraRecycler.this, cameraResInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }, 60, 60, TimeUnit.SECONDS);
        }
    }
}
