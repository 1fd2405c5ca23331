/*
 * Process-wide executor that posts tasks to one handler thread named ipc_camera_global, created
 * along with the singleton. It also has a factory that builds separate CameraExecutor instances
 * for callers, each with its own thread.
 */
package com.calverex.smart.camera.utils.chaos.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.calverex.smart.camera.utils.chaos.L;

import java.util.concurrent.Executor;

public final class UPThreadPoolManager implements Executor {
    private final static String TAG="UPThreadPoolManager";
    /**
     * Created when the class is initialized, so getInstance returns this object without building a
     * new one unless the field has been set to null.
     */
    private static UPThreadPoolManager mInstance = new UPThreadPoolManager();

    private Handler cameraGlobalHandler;
    long currentTimeMillis = System.currentTimeMillis();

    private UPThreadPoolManager() {
        L.d(TAG,"start time " + currentTimeMillis);
        HandlerThread cameraGlobalThread = new HandlerThread("ipc_camera_global");
        cameraGlobalThread.start();
        cameraGlobalHandler = new Handler(cameraGlobalThread.getLooper());
    }

    /**
     * Each call builds a new executor with its own thread; calling quite on it is what stops that
     * thread. The name suffix is the text after the last dot of toString: "com.a.Player@1f" gives
     * "ipcsdk-Player@1f", while null or dotless input gives just "ipcsdk-".
     */
    public static Executor createIPCSDKExecutor(Object object) {
        String prefix = "";
        if (object != null) {
            try {
                String str = object.toString();
                if (str.contains(".")) {
                    prefix = str.substring(str.lastIndexOf(".") + 1);
                }
            } catch (Exception e) {
                prefix = "";
            }
        }
        return new CameraExecutor("ipcsdk-" + prefix);
    }

    public synchronized static UPThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new UPThreadPoolManager();
        }
        return mInstance;
    }


    @Override
    public void execute(Runnable runnable) {
        // Null tasks are ignored instead of being posted to the handler.
        if (runnable == null) {
            return;
        }
        cameraGlobalHandler.post(runnable);
    }
}
