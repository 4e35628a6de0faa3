/*
 * A static factory that calls the NotificationChannel constructor, which requires API 26 or later.
 */
package com.synoria.sw;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
