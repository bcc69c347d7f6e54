/*
 * Drives push handling under Robolectric. Signing in subscribes the installation to a public
 * channel and to a per-user channel. receive() imitates the SDK's broadcast and drains the main
 * looper, after which the shadow NotificationManager or the latest alert dialog shows the outcome.
 * A tapped notification or a Xiaomi click starts MainActivity, and follow() builds that activity
 * from the intent and returns the activity its deep link starts next.
 */
package im.fenqi.jd.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.avos.avoscloud.AVInstallation;

import im.fenqi.jd.App;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.model.PushMsg;
import im.fenqi.jd.model.User;
import im.fenqi.jd.ui.messagecenter.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;

/** Subscriptions, a received push shown as a notification or an in-app alert, the tap's deep link. */
public class PushTest extends AppTest {

    /**
     * The deep link each message push carries here; follow() expects it to route to
     * MessageActivity.
     */
    private static final String MESSAGES = "huolihua://page/message/list";

    /** What the LeanCloud SDK broadcasts for a push whose data names the app's action. */
    private static void receive(String alert, String scheme) {
        // Built by concatenation with no escaping, so alert and scheme must hold no quotes or
        // backslashes. A null alert drops the key entirely, giving {"action":…,"scheme":…}.
        String data = "{" + (alert == null ? "" : "\"alert\":\"" + alert + "\",") + "\"action\":\"" + PushMsg.ACTION_DEFAULT + "\",\"scheme\":\"" + scheme + "\"}";
        App.getApp().sendBroadcast(new Intent(PushMsg.ACTION_DEFAULT)
                .putExtra("com.avos.avoscloud.Channel", "public")
                .putExtra("com.avos.avoscloud.Data", data));
        // Broadcasts are delivered through the main looper; without idling, notifications() would
        // still be empty when the test reads it.
        shadowOf(App.getApp().getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Notification notification(String alert) {
        for (Notification n : notifications()) {
            // String.valueOf turns a null content text into "null", so a notification without text
            // is skipped instead of throwing.
            if (alert.equals(String.valueOf(shadowOf(n).getContentText()))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + alert);
    }

    /** Opens MainActivity with the intent the app started and waits for the activity its deep link routes to. */
    private static Intent follow(Intent opened) throws Exception {
        // Only intents aimed at MainActivity are accepted; the deep link is routed from there.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        // The routed page is started after setup returns, so this waits for a queued start and
        // then pops it.
        waitFor(() -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    @Test
    public void pushBecomesANotificationWhoseTapOpensItsPage() throws Exception {
        User user = signIn("13900000027");
        // Read by reflection from the installation's channels field.
        Set<String> channels = ReflectionHelpers.getField(AVInstallation.getCurrentInstallation(), "channels");
        assertTrue(channels.contains("public"));
        // The per-user channel is the user id with its dashes removed, so "ab-cd" subscribes as
        // "abcd".
        assertTrue(channels.contains(user.getId().replace("-", "")));

        receive("您有一条新消息", MESSAGES);
        receive("您有两条新消息", MESSAGES);
        // Two pushes to the same page give two notifications; the second does not replace the
        // first.
        assertEquals(2, notifications().size());
        // A push without alert text is posted too.
        receive(null, MESSAGES);
        assertEquals(3, notifications().size());

        // The older notification still opens its page after a newer one for the same page.
        notification("您有一条新消息").contentIntent.send();
        // Sending the content intent queues the start of MainActivity, which follow then opens.
        Intent page = follow(shadowOf(App.getApp()).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void alertInTheForegroundShowsInAppAndXiaomiClickOpensTheLink() throws Exception {
        signIn("13900000028");
        // With MainActivity in the foreground, the push below becomes an in-app dialog instead of
        // a notification.
        Robolectric.buildActivity(MainActivity.class).setup();
        String json = "{\"title\":\"提醒\",\"message\":\"本期账单已出\",\"button\":\"知道了\"}";
        // NO_WRAP keeps line breaks out of the Base64, which would otherwise break the link's
        // query.
        String alert = "huolihua://alert/common?data=" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        receive("本期账单已出", alert);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("本期账单已出", shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        assertTrue(notifications().isEmpty());

        // What the Xiaomi SDK delivers when its notification is tapped (message_type 3: clicked).
        App.getApp().sendBroadcast(new Intent(App.getApp(), MiPushReceiver.class).putExtra("message_type", 3)
                .putExtra("content", "{\"alert\":\"新消息\",\"scheme\":\"" + MESSAGES + "\"}"));
        // The Xiaomi receiver also runs on the main looper, so it must be drained before its
        // started activity is read.
        shadowOf(App.getApp().getMainLooper()).idle();
        Intent page = follow(shadowOf(App.getApp()).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), page.getComponent().getClassName());
    }
}
