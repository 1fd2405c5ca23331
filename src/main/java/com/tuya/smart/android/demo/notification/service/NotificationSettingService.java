/*
 * Runs as a started service. On Android O and later it creates a high-importance notification
 * channel and moves itself to the foreground with an empty notification on that channel. It then
 * subscribes to doorbell receive events on the shared RxBus, and each event looks up the class
 * name of the top activity in the most recent running task. Subscriptions are stored with this
 * service as the key, and onDestroy removes them through that same key, so registerRxBus works
 * only after onCreate has assigned rxBus.
 */
package com.tuya.smart.android.demo.notification.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.notification.event.DoorbellReceiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class NotificationSettingService extends Service {
    private RxBus rxBus;

    /**
     * Both createNotificationChannel and the foreground notification's builder use this id, so the
     * notification is posted to this channel.
     */
    public static final String CHANNEL_ID_STRING = "service_01";


    @Override
    public void onCreate() {
        super.onCreate();
        //创建NotificationChannel
        NotificationManager notificationManager = (NotificationManager) TuyaSmartApp.getAppContext().getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel and the channel-taking Notification.Builder exist only from API 26,
        // so older devices skip both the channel and the foreground start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING,getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            //创建notification 用来开启前台service
            startForeground(1, notification);
        }


       //消息接收

        rxBus = RxBus.getIntanceBus();
        registerRxBus(DoorbellReceiveEvent.class, new Consumer<DoorbellReceiveEvent>() {
            @Override
            public void accept(DoorbellReceiveEvent postVideoEvent) throws Exception {
            //栈顶Activity类名
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
                String className = cn.getClassName();

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rxBus.unSubscribe(this);
    }

    public <T> void registerRxBus(final Class<T> eventType, final Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }




}
