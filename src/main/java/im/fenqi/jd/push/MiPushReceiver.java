/*
 * Receives callbacks from the Xiaomi push SDK and handles them without going through PushManager
 * or Pusher. Command results and pass-through messages are only logged and sorted into local
 * values. A tapped notification is parsed as a PushMsg and opens MainActivity with the message's
 * scheme. It carries the same push marker extra that NotificationSender adds.
 */
package im.fenqi.jd.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.model.PushMsg;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.d("MiPushReceiver", "onCommandResult " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null for the missing positions instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String reportText = "";
        long resultCode = -1;
        // Each known command takes the result code and builds a label such as "device:<id>" or
        // "accept time:<start>-<end>"; any other command returns early.
        if ("register".equals(command)) {
            resultCode = message.getResultCode();
            reportText = "device:" + cmdArg1;
        } else if ("set-alias".equals(command)) {
            resultCode = message.getResultCode();
            reportText = "alias:" + cmdArg1;
        } else if ("unset-alias".equals(command)) {
            resultCode = message.getResultCode();
            reportText = "alias:" + cmdArg1;
        } else if ("subscribe-topic".equals(command)) {
            resultCode = message.getResultCode();
            reportText = "topic:" + cmdArg1;
        } else if ("unsubscibe-topic".equals(command)) {
            resultCode = message.getResultCode();
            reportText = "topic:" + cmdArg1;
        } else if ("accept-time".equals(command)) {
            resultCode = message.getResultCode();
            reportText = "accept time:" + cmdArg1 + "-" + cmdArg2;
        } else {
            return;
        }

        // A result code of 0 means the command succeeded; any other value counts as failure.
        final boolean success = (resultCode == 0L);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        Logger.d("MiPushReceiver", "onNotificationMessageArrived " + message.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.d("MiPushReceiver", "onNotificationMessageClicked " + message.toString());

        //转到主页面
        PushMsg msg = JsonUtils.fromJson(message.getContent(), PushMsg.class);

        // Stays null when the content has no scheme, and that null is what
        // MainActivity.getNewIntent then receives.
        Uri scheme = null;

        if (!TextUtils.isEmpty(msg.getScheme())) {
            scheme = Uri.parse(msg.getScheme());
        }

        Intent intent = MainActivity.getNewIntent(scheme);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP reuses an
        // existing MainActivity and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // This is the same marker NotificationSender adds, so MainActivity gets identical extras
        // from either notification path.
        intent.putExtra("com.avoscloud.push", 1);
        context.startActivity(intent);

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.d("MiPushReceiver", "onReceivePassThroughMessage " + message.toString());

        String logText = "";
        // The text starts as the content. A topic replaces it, while an alias or a user account is
        // appended, checked in that order.
        logText += message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            logText = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            logText += message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            logText += message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.d("MiPushReceiver", "onReceiveRegisterResult " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is examined, and result code 0 marks success.
        if ("register".equals(command)) {
            long resultCode = message.getResultCode();
            if (0L == resultCode) {
                //success
            } else {
                //error
            }
        }
    }
}
