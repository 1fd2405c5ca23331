/*
 * Waits for GenericStatus replies from a set of mesh node addresses and reports one outcome
 * through an IResultCallback. The constructor registers with the SDK event bus. onEventMainThread
 * removes from the caller's list each address whose reply carries result 1, and success is
 * reported once the list is empty. If every address still pending has replied with failure, or the
 * timeout posted by waitForResponses fires first, onError lists the remaining addresses. Replies
 * can only reach the callback after waitForResponses has set it, and each reported outcome
 * unregisters from the bus.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class CommandWaitTask implements MainThreadEventListener{
	public final AtomicInteger responseCount = new AtomicInteger();
	private final Set<String> failedAddresses = new HashSet<>();
	public static final String TAG = "SigMeshCommandWaitTask";
	public static final int TIMEOUT_WHAT = 10001;
	public IResultCallback resultCallback;
	/**
	 * The caller's list, changed in place. Entries must be four lowercase hex digits to match the
	 * formatted source addresses.
	 */
	public final List<String> pendingAddresses;
	public final Handler timeoutHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TIMEOUT_WHAT:
					if(resultCallback != null){
						resultCallback.onError("15002", JSON.toJSONString(pendingAddresses));
					}
					stopListening();
					break;
			}
		}
	};


    public CommandWaitTask(List<String> pendingAddresses) {
        this.pendingAddresses = pendingAddresses;
        ThingBaseSdk.getEventBus().register(this);
    }

	@Override
	public void onEventMainThread(MeshEvent meshEvent) {
		DpValueType dpValueType = meshEvent.getMessage();
		if (dpValueType instanceof GenericStatusMessage) {
			GenericStatusMessage genericStatusMessage = (GenericStatusMessage) dpValueType;
			L.d(TAG, "receive GenericStatus callback code:" + meshEvent.getMessage().getOpCode());
			L.d(TAG, "receive GenericStatus callback address:" + genericStatusMessage.getSrcAddress());
			// Clears the low three bits of the source and formats it as four lowercase hex digits,
			// so sources 0x0120 through 0x0127 all become "0120" and match the same entry.
			String address = String.format("%04x",genericStatusMessage.getSrcAddress() & 0xfff8);
			if(pendingAddresses.contains(address)){
				// Byte 2 of the parameters is the result: 1 counts as success and any other value
				// as failure. Parameters shorter than three bytes make get(2) throw.
				byte result = ByteBuffer.wrap(genericStatusMessage.getParameters()).get(2);
				if(result == (byte) 1){
					pendingAddresses.remove(address);
					failedAddresses.remove(address);
					if(pendingAddresses.isEmpty() && resultCallback != null){
						timeoutHandler.removeMessages(TIMEOUT_WHAT);
						resultCallback.onSuccess();
						stopListening();
					}else if(!pendingAddresses.isEmpty() && failedAddresses.size() == pendingAddresses.size()){
						reportFailure();
					}
				}else{
					// Each failing address is counted once; failure is reported when every
					// remaining address has failed.
					if(failedAddresses.add(address)){
						responseCount.incrementAndGet();
					}
					if(failedAddresses.size() == pendingAddresses.size()){
						if(resultCallback != null){
							timeoutHandler.removeMessages(TIMEOUT_WHAT);
							resultCallback.onError("15001", JSON.toJSONString(pendingAddresses));
						}
						stopListening();
					}
				}
			}
		}
	}

	public void waitForResponses(long timeout, IResultCallback callback){
        this.resultCallback = callback;
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_WHAT, timeout);
    }

    public void stopListening(){
        ThingBaseSdk.getEventBus().unregister(this);
    }

    private void reportFailure(){
        if(resultCallback != null){
            timeoutHandler.removeMessages(TIMEOUT_WHAT);
            resultCallback.onError("15001", JSON.toJSONString(pendingAddresses));
        }
        stopListening();
    }
}
