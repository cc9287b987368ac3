/*
 * Helpers for the system notification service: one registers a channel on Android O and later, and
 * the other posts a notification or cancels its id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationHelper {
    public static void createChannel(Context context, String channelId, int nameResId, int descriptionResId, int importance) {
        // Channels exist only from API 26, so on older versions this call does nothing.
        if (com.google.android.exoplayer2.util.Util.SDK_INT >= Build.VERSION_CODES.O) {
            // checkNotNull throws if the notification service is unavailable.
            NotificationManager manager = com.google.android.exoplayer2.util.Assertions.checkNotNull((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(nameResId), importance);
            // A description id of 0 means no description is set.
            if (descriptionResId != 0) {
                notificationChannel.setDescription(context.getString(descriptionResId));
            }
            manager.createNotificationChannel(notificationChannel);
        }
    }

    public static void postNotification(Context context, int id, Notification notification) {
        NotificationManager manager = com.google.android.exoplayer2.util.Assertions.checkNotNull((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Passing null cancels whatever is showing under this id instead of posting a
        // notification.
        if (notification != null) {
            manager.notify(id, notification);
        } else {
            manager.cancel(id);
        }
    }
}
