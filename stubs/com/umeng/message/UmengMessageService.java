// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: only the members
// this project calls, written from its callers. No network: registration succeeds locally.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** A service that is handed each push message (an intent with a "body" extra) off the main thread. */
public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            try {
                onMessage(UmengMessageService.this, intent);
            } finally {
                stopSelf(startId);
            }
        }, "UmengMessageService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
