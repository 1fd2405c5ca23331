/*
 * Builds, but does not show, a Notification from a chained Builder; build also makes sure the
 * channel exists on API 26 and later. Unset values fall back to a channel named default,
 * auto-cancel on and the system's default app icon.
 */
package com.calverex.smart.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Builds the app's notifications: the channel is created (API 26+) when the notification is
 * built.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    /** The id of the app's string resource of that name (0 when there is none). */
    public static int getStringId(Context context, String name) {
        // Looks the name up at run time in the app's own package; a null context throws
        // NullPointerException.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static class Builder {
        private final Context context;
        private String channelId = "default";
        private String channelName = "default";
        private boolean autoCancel = true;
        private int smallIconRes = android.R.drawable.sym_def_app_icon;
        private CharSequence title;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setSmallIconRes(int smallIconRes) {
            this.smallIconRes = smallIconRes;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Notification build() {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel is created only when it is missing, so a later build with the same
                // id keeps the first name and low importance. With no NotificationManager, the id
                // is used without a channel.
                if (manager != null && manager.getNotificationChannel(channelId) == null) {
                    manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_LOW));
                }
                builder = new Notification.Builder(context, channelId);
            } else {
                // Below API 26 there are no channels, so channelId and channelName are ignored.
                builder = new Notification.Builder(context);
            }
            // Tapping the notification dismisses it only while autoCancel is true.
            return builder.setSmallIcon(smallIconRes)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .build();
        }
    }
}
