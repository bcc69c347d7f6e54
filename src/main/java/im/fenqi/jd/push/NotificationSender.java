/*
 * Turns a PushMsg into a system notification. buildNotification creates an intent that opens
 * MainActivity with the message's scheme and wraps it in a PendingIntent. It also sets the title,
 * text, icons, lights, sound, vibration and expandable text. sendEvent then posts the result
 * through NotificationManager. AvosPusher calls sendEvent whenever a push is not shown inside the
 * app.
 */
package im.fenqi.jd.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.model.PushMsg;

public class NotificationSender {

    private static Notification buildNotification(Context context, PushMsg msg) {
        // The alert text serves as the collapsed text, the ticker and the expanded body alike.
        String alert = msg.getAlert();

        Uri scheme = null;

        if (!TextUtils.isEmpty(msg.getScheme())) {
            scheme = Uri.parse(msg.getScheme());
        }


        Intent intent = MainActivity.getNewIntent(scheme);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This marks the launch as coming from a push; MiPushReceiver adds the same extra.
        intent.putExtra("com.avoscloud.push", 1);

        // FLAG_UPDATE_CURRENT keeps an earlier notification's PendingIntent for the same scheme
        // alive, so every notification still opens its page.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The app's global color is used for the LED, with a cycle of 500 ms on and 1000 ms off.
        int color = context.getResources().getColor(R.color.global_color);
        // "huolihua" is the notification channel id; on Android 8.0 and later, a channel with that
        // id must exist for the notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "huolihua")
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(alert)
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setLights(color, 500, 1000)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker(alert)
                .setContentIntent(pendingIntent);

        // BigTextStyle lets long alert text expand beyond the single collapsed line.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle(builder);
        textStyle.bigText(alert);
        builder.setStyle(textStyle);

        return builder.build();
    }

    static public void sendEvent(Context context, PushMsg msg) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, msg);
        // The id comes from the alert text, so a message with the same text replaces the earlier
        // notification instead of adding one. A message without alert text uses id 0.
        int id = msg.getAlert() != null ? msg.getAlert().hashCode() : 0;
        mgr.notify(id, notification);
    }
}
