/*
 * Holds one process-wide notification and its ID; the instance is created eagerly and has no
 * notification until setNotification is called.
 */
package com.calverex.sdk.matterlib;

import android.app.Notification;

public class ServiceNotificationHolder {
    private static final ServiceNotificationHolder INSTANCE = new ServiceNotificationHolder();
    private Notification notification;
    /**
     * This default ID is returned until setNotification supplies another one.
     */
    private int notificationId = 2018062716;

    public static ServiceNotificationHolder getInstance() {
        return INSTANCE;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(int mNotificationId, Notification mNotification) {
        // Both values are set in the same call, so after it the stored ID belongs to the stored
        // notification.
        this.notification = mNotification;
        this.notificationId = mNotificationId;
    }
}
