/*
 * Posts a notification built by the sender of the broadcast. The notification comes in the
 * "INFOSESSION_NOTIFICATION" extra and its id in "NOTIFICATION_ID", 0 when absent; posting again
 * with the same id replaces the earlier one.
 */
package com.altetra.uwis;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra("INFOSESSION_NOTIFICATION");
        notificationManager.notify(intent.getIntExtra(
                "NOTIFICATION_ID", 0), notification);
    }
}
