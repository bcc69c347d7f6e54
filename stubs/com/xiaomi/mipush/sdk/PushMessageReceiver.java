// Stand-in for the Xiaomi push SDK (not served by any registry): a receiver that turns the push
// broadcasts into callbacks. There is no push client in this build: deliver stands for the push
// service delivering a notification message. Extras: "message_type" (see the TYPE_ constants); for
// messages "content", "topic", "alias", "user_account"; for commands "command", "command_arguments"
// (string list), "result_code" (long).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    private static final int TYPE_PASS_THROUGH = 1;
    private static final int TYPE_NOTIFICATION_ARRIVED = 2;
    private static final int TYPE_NOTIFICATION_CLICKED = 3;
    private static final int TYPE_COMMAND_RESULT = 4;
    private static final int TYPE_REGISTER_RESULT = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("message_type", 0)) {
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, message(intent));
                break;
            case TYPE_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, message(intent));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, message(intent));
                break;
            case TYPE_COMMAND_RESULT:
                onCommandResult(context, command(intent));
                break;
            case TYPE_REGISTER_RESULT:
                onReceiveRegisterResult(context, command(intent));
                break;
            default:
                break;
        }
    }

    /**
     * The push service delivers a notification message (content: the push's JSON) to the app's
     * receivers of this kind in its manifest: it arrives, then the user taps it.
     */
    public static void deliver(Context context, String content) throws Exception {
        ActivityInfo[] receivers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
            if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                for (int type : new int[]{TYPE_NOTIFICATION_ARRIVED, TYPE_NOTIFICATION_CLICKED}) {
                    context.sendBroadcast(new Intent().setClassName(context, receiver.name)
                            .putExtra("message_type", type).putExtra("content", content));
                }
            }
        }
    }

    private static MiPushMessage message(Intent intent) {
        return new MiPushMessage(intent.getStringExtra("content"), intent.getStringExtra("topic"),
                intent.getStringExtra("alias"), intent.getStringExtra("user_account"));
    }

    private static MiPushCommandMessage command(Intent intent) {
        return new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getStringArrayListExtra("command_arguments"), intent.getLongExtra("result_code", -1L));
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
