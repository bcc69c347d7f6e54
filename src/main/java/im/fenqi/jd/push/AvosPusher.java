/*
 * Implements Pusher on the AVOS Cloud SDK. init makes MainActivity the default push target and
 * sets the small notification icon. register and unregister subscribe and unsubscribe a channel,
 * and submitConfigInfo saves the current installation in the background. onReceive takes the data
 * JSON from the intent extras and parses it as a PushMsg. It then either routes an "alert" scheme
 * to the foreground activity or posts a system notification through NotificationSender, and
 * afterwards updates the red-dot state.
 */
package im.fenqi.jd.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;

import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.h5.UriRouter;
import im.fenqi.jd.model.PushMsg;
import im.fenqi.jd.util.RedDotUtils;

public class AvosPusher implements Pusher {

    /**
     * The installation id identifies this device to the push service; register logs it right after
     * subscribing.
     */
    public String getDeviceToken(Context appContext) {
        return AVInstallation.getCurrentInstallation().getInstallationId();
    }

    @Override
    public void init(Application context) {
        PushService.setDefaultPushCallback(context, MainActivity.class);
        PushService.setNotificationIcon(R.mipmap.ic_notification_small);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras carries no push payload, so it is ignored and the red dot is
        // left unchanged.
        if (bundle == null) {
            return;
        }
        String channel = bundle.getString("com.avos.avoscloud.Channel");

        String dataStr = bundle.getString("com.avos.avoscloud.Data");
        // A missing or empty data extra stops here before parsing, so neither a notification nor
        // the red-dot update happens.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        //前台弹窗或发送通知
        processReceiveMessage(context, dataStr);

        //小红点
        RedDotUtils.redDotStatusChanged();
    }

    /**
     * 处理avos透传过来的消息
     *
     * @param context    context
     * @param jsonString json数据
     */
    @SuppressWarnings("WeakerAccess")
    public void processReceiveMessage(Context context, String jsonString) {
        Logger.d("AvosPusher", "processReceiveMessage: " + jsonString);

        PushMsg msg = JsonUtils.fromJson(jsonString, PushMsg.class);

        if (!TextUtils.isEmpty(msg.getScheme())) {
            final Uri uri = Uri.parse(msg.getScheme());
            // In-app display needs three things: the app is in the foreground, the scheme's host
            // is "alert", and the top activity is a FragmentActivity. Then UriRouter handles the
            // URI and no notification is posted. If any one of these fails, the message falls
            // through to a system notification.
            if (!ActivityTracker.isAppInBackground() && "alert".equals(uri.getHost())) {
                Activity activity = ActivityTracker.getCurrentActivity();
                if (activity instanceof FragmentActivity) {
                    UriRouter.getInstance().parseUri((FragmentActivity) activity, uri);
                    return;
                }

            }
        }


        NotificationSender.sendEvent(context, msg);
    }

    @Override
    public void register(Context appContext, String registrationId, String[] tags) {
        // The channel is the id PushManager passes in, with its hyphens already removed; no
        // callback is given for the subscription result.
        PushService.subscribe(appContext, registrationId, null);
        Logger.d("AvosPusher", "device:" + getDeviceToken(appContext));
    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void Reconnect(Context context) {

    }

    @Override
    public void submitConfigInfo() {
        // The save runs in the background and a failure is only logged, never retried.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    Logger.e("AvosPusher", e.toString());
                }
            }
        });
    }

    @Override
    public boolean needSetupReconnectAlarm() {
        // Returning false keeps PushManager from ever scheduling or cancelling its 30-minute
        // reconnect alarm for this pusher.
        return false;
    }

    @Override
    public void unregister(Context appContext, String registrationId) {
        PushService.unsubscribe(appContext, registrationId);
        // The installation is saved after unsubscribing; unlike submitConfigInfo, no callback
        // reports a failure here.
        AVInstallation.getCurrentInstallation().saveInBackground();
    }
}
