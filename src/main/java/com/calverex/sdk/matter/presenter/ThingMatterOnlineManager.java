/*
 * Tracks whether Matter nodes can be reached, keyed by node id in a synchronized map of status
 * flags. Adding an id creates or reuses its DeviceStatus and starts a connection lookup through
 * the CHIP controller, whose callbacks set the online and connecting flags. A main-looper handler
 * runs a pass every 10 seconds: it copies the current keys and queues them on a single-thread
 * executor, which re-adds each id and so rechecks it. Once the map is empty the loop stops and
 * running drops to false. isOnline only reads the last recorded flag and never starts a lookup.
 */
package com.calverex.sdk.matter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.smart.android.common.task.ThingExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public enum  ThingMatterOnlineManager {

    INSTANCE;

    public volatile boolean running = false;
    /**
     * Each message with what 1 marks polling active and runs one pass on the main thread;
     * checkAllDeviceOnline posts the next message itself, so one pending message keeps the loop
     * going.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            running = true;
            checkAllDeviceOnline();
        }
    };
    /**
     * A synchronized map that is reached from both the main thread and the executor thread.
     */
    public final Map<Long, DeviceStatus> matterDeviceIds = Collections.synchronizedMap(new HashMap<>());
    private final ChipDeviceController mController = ChipDeviceControllerManager.getInstance().getController();
    private final ExecutorService singleThreadExecutor = ThingExecutor.getInstance().getSingleThreadExecutor();


    /**
     * Flags for one node, written from controller callbacks and read from the main and executor
     * threads, hence volatile.
     */
    public static class DeviceStatus {
        public volatile boolean connecting;
        public volatile boolean online;
    }


    private void checkAllDeviceOnline(){
        if (!matterDeviceIds.isEmpty()) {
            Set<Long> matterDeviceId;
            // Iterating a synchronizedMap's key view must happen under the map's own lock; the
            // copy is then handed to the executor thread, which must not share the live view.
            synchronized (matterDeviceIds) {
                matterDeviceId = new HashSet<>(matterDeviceIds.keySet());
            }
            addDeviceList(matterDeviceId);
            handler.sendEmptyMessageDelayed(1, 10000);
        } else {
            // Resetting running lets the next addDevice restart the loop instead of assuming a
            // pass is still scheduled.
            running = false;
            handler.removeMessages(1);
        }
    }

    private void checkOnline(long matterDeviceId, DeviceStatus status){
        // connecting stays true until one of the two callbacks fires, and addDevice skips new
        // lookups while it is set, so each id has at most one lookup pending; a failure leaves
        // online false.
        status.connecting = true;
        mController.getConnectedDevicePointer(matterDeviceId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
            @Override
            public void onConnectionFailure(long nodeId, Exception error) {
                status.online = false;
                status.connecting = false;
            }

            @Override
            public void onDeviceConnected(long devicePointer) {
                status.online = true;
                status.connecting = false;
            }
        });
    }

    public void addDevice(Long matterDeviceId){
        // A new id gets a fresh status and an immediate lookup; a known id is rechecked only when
        // no lookup is pending. If no loop is running, the first full pass is scheduled 10 seconds
        // later.
        DeviceStatus status = matterDeviceIds.get(matterDeviceId);
        if(status == null){
            status = new ThingMatterOnlineManager.DeviceStatus();
            matterDeviceIds.put(matterDeviceId, status);
            checkOnline(matterDeviceId, status);
        }else if(!status.connecting){
            checkOnline(matterDeviceId, status);
        }

        if(!running){
            running = true;
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    public void addDeviceList(final Set<Long> matterDeviceIdList){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Long> matterDeviceIdIterator = matterDeviceIdList.iterator();
                while (matterDeviceIdIterator.hasNext()){
                    Long matterDeviceId = matterDeviceIdIterator.next();
                    addDevice(matterDeviceId);
                    // Waits 10 ms between ids, so a list of 50 ids takes about half a second of
                    // executor time.
                    SystemClock.sleep(10);
                }
            }
        });
    }

    /**
     * Queues a single id on the same executor as addDeviceList, so it runs in order with any
     * queued passes.
     */
    public void addMatterDevice(long matterDeviceId){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                addDevice(matterDeviceId);
                SystemClock.sleep(10);
            }
        });
    }

    public boolean isOnline(final Long matterDeviceId){
        // An unknown id reads as offline, and a new id also reads false until its first lookup
        // succeeds.
        DeviceStatus status = matterDeviceIds.get(matterDeviceId);
        if(status == null){
            return false;
        }
        return status.online;
    }

    public void removeDevice(Long matterDeviceId){
        // Removes the id from all later passes; a lookup already in flight still writes to the
        // detached status object, which nothing reads anymore.
        matterDeviceIds.remove(matterDeviceId);
    }
}
