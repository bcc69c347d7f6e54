/*
 * Single process-wide entry point for push: it holds one AvosPusher and forwards setup,
 * registration and reconnect calls to it. init must run first. It initializes the SDK and
 * subscribes to the "public" channel, and for a logged-in user it also resumes and subscribes to
 * that user's id before uploading the installation. Channel ids are the given id with hyphens
 * removed. A 30-minute repeating alarm that fires Reconnect is set or cancelled only for pushers
 * that ask for it.
 */
package im.fenqi.jd.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import im.fenqi.jd.App;
import im.fenqi.jd.account.AccountManager;

/**
 * 推送管理器
 */
@SuppressWarnings("WeakerAccess")
public class PushManager {
    /**
     * The instance keeps only the Application, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static PushManager instance;
    private Application application;
    private Pusher pusher;
    /**
     * Nothing here changes this private field, so init always goes on to register.
     */
    private boolean notificationOpen = true; //通知开关

    private PushManager(Application application) {
        this.application = application;
        pusher = new AvosPusher();
    }

    private void cancelReconnectAlarm() {
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createReconnectIntent());
    }

    /**
     * Request code 0 and the fixed Reconnect target make every call match the same PendingIntent,
     * so cancel finds the one the alarm was set with.
     */
    private PendingIntent createReconnectIntent() {
        final Context context = App.getInstance();
        Intent intent = new Intent(context, Reconnect.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void setReconnectAlarm() {
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // 30 minutes in milliseconds, used as both the first delay and the repeat interval.
        // ELAPSED_REALTIME does not wake the device, so a due alarm waits until the device is
        // awake.
        int min = 30 * 60 * 1000;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + min, min, createReconnectIntent());
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                // The null check is repeated inside the lock, so two threads racing on first use
                // create only one manager.
                if (instance == null) {
                    instance = new PushManager(App.getApp());
                }
            }
        }
        return instance;
    }

    public void Reconnect(Context context) {
        pusher.Reconnect(context);
    }

    public Pusher getLeanCloudPusher() {
        return pusher;
    }

    public void init() {
        pusher.init(application);
        if (!notificationOpen) return;

        register("public", null);
        // A logged-in user gets a personal channel named after the user id, in addition to the
        // public one.
        if (AccountManager.isLogin()) {
            resume();
            register(AccountManager.getUserId(), null);
        }
        // Runs after all subscriptions above, so the uploaded installation reflects them.
        pusher.submitConfigInfo();
    }

    public boolean isNotificationOpen() {
        return notificationOpen;
    }

    public void register(String registrationId, String[] tags) {
        if (TextUtils.isEmpty(registrationId))
            return;

        // Hyphens are removed, so for example "ab-12" becomes channel "ab12". An id made only of
        // hyphens ends up empty and is dropped below.
        String channel = registrationId.replaceAll("-", "");
        if (TextUtils.isEmpty(channel))
            return;

        pusher.register(application, channel, tags);
    }

    public void resume() {
        pusher.resume(application);

        if (pusher.needSetupReconnectAlarm()) {
            setReconnectAlarm();
        }
    }

    public void unregister(String registrationId) {
        if (TextUtils.isEmpty(registrationId))
            return;

        String channel = registrationId.replaceAll("-", "");
        if (TextUtils.isEmpty(channel))
            return;

        pusher.unregister(application, channel);

        // The alarm is cancelled here only for pushers that would have set it in resume, mirroring
        // the check there.
        if (pusher.needSetupReconnectAlarm()) {
            cancelReconnectAlarm();
        }
    }
}
