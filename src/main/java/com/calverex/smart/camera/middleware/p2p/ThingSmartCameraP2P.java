/*
 * Adds threading to CameraReuseRequest. disconnect, destroyP2P and innerConnect are re-posted to
 * an executor unless synchronous mode is set or the call already runs on an SDK pool thread.
 * setSync supplies a user executor and turns that re-posting off, while execute and getExecutor
 * choose which executor runs tasks.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.CameraInfoHolder;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.camera.utils.chaos.thread.UPThreadPoolManager;

import java.util.concurrent.Executor;

public class ThingSmartCameraP2P extends CameraReuseRequest {

    private Executor userExecutor;
    /**
     * Starts true; only setSync clears it, and nothing here sets it back.
     */
    private boolean isAsync = true;

    public ThingSmartCameraP2P(int provider, String devId) {
        super(provider, devId);
    }

    /**
     * A thread named, for example, ipcsdk-3 counts as already async, so the call runs inline
     * rather than being posted a second time.
     */
    private boolean isNotInAsyncThread() {
        //过滤掉所有被调度到线程池执行的任务，只粗略判断前缀
        return !Thread.currentThread().getName().contains("ipcsdk-");
    }

    /**
     * Runs on the executor unless synchronous mode is set or the caller is already on an SDK thread.
     *
     * @param back   the callback for result.
     */
    @Override
    public void disconnect(OperationDelegateCallBack back) {
        if (isAsync && isNotInAsyncThread()) {
            execute(() -> {
                super.disconnect(back);
            });
        } else {
            super.disconnect(back);
        }
    }

    @Override
    public void destroyP2P() {
        if (isAsync && isNotInAsyncThread()) {
            execute(() -> {
                super.destroyP2P();
            });
        } else {
            super.destroyP2P();
        }
    }

    @Override
    public void setSync(Executor mExecutor) {
        userExecutor = mExecutor;
        isAsync = false;
    }

    @Override
    public void execute(Runnable runnable) {
        // If no executor is found, including when getExecutor caught an exception and returned
        // null, the runnable is not run and nothing is reported.
        Executor executor = getExecutor();
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    /**
     * Picks the user executor, then the camera's executor, then the global pool.
     */
    @Override
    public Executor getExecutor() {
        // Example: with no user executor and mCameraP2P null, the global UPThreadPoolManager
        // instance is returned.
        Executor thisExecutor = null;
        try {
            if (userExecutor != null) {
                L.i("ThingSmartCameraP2P", "userExecutor " + Thread.currentThread().getName());
                thisExecutor = userExecutor;
            } else if(mCameraP2P != null && mCameraP2P.getExecutor() != null){
                L.i("ThingSmartCameraP2P", "execute " + Thread.currentThread().getName());
                thisExecutor = mCameraP2P.getExecutor();
            } else {
                L.e("ThingSmartCameraP2P", "execute use camera global thread " + mCameraP2P);
                thisExecutor = UPThreadPoolManager.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("ThingSmartCameraP2P", "execute error " + e);
        }
        return thisExecutor;
    }

    @Override
    public void innerConnect(CameraInfoHolder cameraInfoHolder, OperationDelegateCallBack back) {
        if (isAsync && isNotInAsyncThread()) {
            execute(() -> {
                super.innerConnect(cameraInfoHolder, back);
            });
        } else {
            super.innerConnect(cameraInfoHolder, back);
        }
    }
}
