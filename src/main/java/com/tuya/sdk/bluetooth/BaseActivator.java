/*
 * Base for step objects that each run one command exchange with a device through an
 * AbsProtocolDelegate. start marks the step running and calls execute. Replies reach
 * dealWithResponse only while it runs. startTimeoutTimer posts a timeout on the delegate's handler
 * that ends the step with ERROR_TIMEOUT. finish, stop and handleError all clear that timer and the
 * running flag. setTransport must set bleDevice before execute, sendCommand or startTimeoutTimer
 * runs.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.calverex.smart.android.ble.connect.request.XResponse;

/**
 * One instruction a protocol delegate runs (processInstruction): it sends its command through the
 * delegate, gets the device replies offered through accepts, and stays registered while it runs.
 * Each step may arm a reply timeout; finish and handleError end it.
 */
public abstract class BaseActivator implements CommandSender {
    public static final int ERROR_TIMEOUT = 205220;

    /** The delegate that sends its commands; set when the delegate registers it. */
    public AbsProtocolDelegate bleDevice;
    public boolean running;

    /**
     * A single Runnable per activator, so removeCallbacks cancels exactly the timeout this
     * activator posted.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            handleError(ERROR_TIMEOUT, "WAIT_DEVICE_TIMEOUT");
        }
    };

    /** The code of the command it sends and of the replies it takes. */
    public abstract int getCommandCode();

    /** Handles a reply; false when the reply is not its own. */
    public abstract boolean dealWithResponse(Ret result);

    /** Sends the first command. */
    public abstract void execute();

    @Override
    public void setTransport(AbsProtocolDelegate transport) {
        this.bleDevice = transport;
    }

    @Override
    public boolean accepts(Ret ret) {
        // Checking running first keeps a stopped or finished activator from handling late replies.
        return running && dealWithResponse(ret);
    }

    public int getCode() {
        return getCommandCode();
    }

    /** The key it is kept under in the delegate's instruction map. */
    public int getSequenceId() {
        return getCommandCode();
    }

    /** An instruction with a command code takes replies and is tracked. */
    public boolean isValid() {
        // A negative command code opts out of reply tracking.
        return getCommandCode() >= 0;
    }

    public boolean isRunning() {
        return running;
    }

    /** Kept among the receivers while it runs, so that each of its replies reaches it. */
    public boolean isPersistent() {
        return running;
    }

    public void start() {
        // Set before execute, so a reply that arrives while execute is still sending is already
        // accepted.
        running = true;
        execute();
    }

    /** Ends it without telling its caller. */
    public void stop() {
        stopTimeoutTimer();
        running = false;
    }

    /** Ends it because the link went down; its caller gets the error. */
    public void cancel() {
        if (running) {
            // Only a running activator reports the disconnect; a finished one stays quiet.
            handleError(207, "DEVICE_DISCONNECTED");
        }
    }

    public void onError(int code, String msg) {
        handleError(code, msg);
    }

    /**
     * This base only stops the timer and clears running, which is the same as finish.
     */
    public void handleError(int errorCode, String msg) {
        stopTimeoutTimer();
        running = false;
    }

    public void finish() {
        stopTimeoutTimer();
        running = false;
    }

    public void sendCommand(int code, byte[] data, int securityFlag, XResponse response) {
        // Null data is sent as an empty input with length 0.
        byte[] input = data == null ? new byte[0] : data;
        // Each send is queued on the delegate as a request. It is built with the delegate's
        // current MTU and the secret key that securityFlag selects.
        bleDevice.addXRequest(new SigMeshRequest.Builder()
                .setCode(code)
                .setGattMtu(bleDevice.mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(bleDevice.getSecretKey(securityFlag))
                .setSecurityFlag(securityFlag)
                .setResponse(response)
                .build());
    }

    public void startTimeoutTimer() {
        // Removing the timeout first restarts the wait, so repeated calls keep a single pending
        // timeout of TIME_DEFAULT_CALLBACK_TIMEOUT.
        bleDevice.mHandler.removeCallbacks(timeout);
        bleDevice.mHandler.postDelayed(timeout, AbsProtocolDelegate.TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    public void stopTimeoutTimer() {
        // The null check lets stop or finish run before any transport has been set.
        if (bleDevice != null) {
            bleDevice.mHandler.removeCallbacks(timeout);
        }
    }
}
