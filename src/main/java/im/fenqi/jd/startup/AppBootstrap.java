/*
 * Starts the app's third-party services at launch and routes errors, screen transitions and login
 * changes to crash reporting and behavior tracing. init must run before the other methods. It
 * starts UserBehaviorTracer, whose add throws until then, and sets up Bugly, whose crash callback
 * reads the tracer's cache. register and unregister tie the logged-in user's id to crash reports
 * and UbtServer.
 */
package im.fenqi.jd.startup;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.model.User;
import im.fenqi.jd.push.PushManager;
import service.UbtServer;
import im.fenqi.jd.util.LogFileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppBootstrap {

    private static final String TAG = "f";

    private static void initBugly(final Application application) {
        BuglyStrategy strategy = new BuglyStrategy();
        // The channel, version and package reported with crashes are fixed strings here.
        strategy.setAppChannel("huolihua");
        strategy.setAppVersion("1.17.12");
        strategy.setAppPackageName("im.fenqi.jd");

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(
                    int crashType, String errorType, String crashMessage, String crashStackTrace) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // Each crash report gets the numbered behavior trace, starting on a new line, plus
                // the web view engine's crash message.
                map.put("userBehaviorTrace", "\n" + UserBehaviorTracer.getCache());
                map.put("x5crashInfo", WebView.getCrashExtraMessage(application));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(
                    int crashType, String errorType, String crashMessage, String crashStackTrace) {
                try {
                    // The latest log bytes are attached as extra data; any exception yields null,
                    // so reading the log cannot make the crash callback itself throw.
                    return LogFileUtils.getLatestLogData();
                } catch (Exception e) {
                    return null;
                }
            }
        });
        Bugly.init(application, DataManager.getInstance().getMetaValue("BUGLY_APPID"), false, strategy);
    }

    private static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("huolihua",
                    "还款提醒", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("活力花消息");
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static void init(final Application application) {
        // The channel is read but its result is not used
        TextUtils.isEmpty(WalleChannelReader.getChannel(application));

        createNotificationChannel(application);

        AVOSCloud.initialize(application, DataManager.getInstance().getMetaValue("app_id"),
                DataManager.getInstance().getMetaValue("app_key"));
        AVOSCloud.setDebugLogEnabled(false);
        PushManager.getInstance().init();

        UserBehaviorTracer.init();
        // Runs after UserBehaviorTracer.init, so the crash callback above can read the tracer's
        // cache.
        initBugly(application);
        // A user who is already logged in at launch is tied to crash reports and UbtServer right
        // away.
        if (AccountManager.isLogin()) {
            register(AccountManager.getUser());
        }
    }

    public static void onError(Throwable throwable) {
        onError(throwable, 0);
    }

    public static void onError(Throwable throwable, int scene) {
        // Scene values of 0 or below set no tag; the one-argument overload passes 0.
        if (scene > 0) {
            CrashReport.setUserSceneTag(App.getInstance(), scene);
        }
        // Every throwable is reported except in the single case of scene 40815 together with
        // exactly this camera message.
        if (!(scene == 40815
                && "Fail to connect to camera service".equals(throwable.getMessage()))) {
            CrashReport.postCatchedException(throwable);
        }
    }

    public static void onFragmentEnd(String tag, String id) {
        UserBehaviorTracer.add("onFragmentEnd<<<<<<[" + tag + "] " + id);
    }

    public static void onFragmentStart(String tag, String id) {
        UserBehaviorTracer.add("onFragmentStart>>>>>>[" + tag + "] " + id);
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {

    }

    public static void postOCRInterval(String step, int timeCost) {
        Logger.d(TAG, step + ",interval: " + timeCost);
    }

    public static void postOCRRatio(String step, String rateKV) {
        Logger.d(TAG, step + ",KV: " + rateKV);
    }

    public static void register(User user) {
        // The Bugly user id comes from the user passed in, while the userId field comes from
        // AccountManager, so the two match only when user is the current account.
        Bugly.setUserId(App.getInstance(), user.getId());
        CrashReport.putUserData(App.getInstance(), "userId", AccountManager.getUserId());
        UbtServer.getInstance().register(user.getId());
    }

    public static void unregister(User user) {
        // Clears the UbtServer registration and the userId field; the Bugly user id set in
        // register is not changed.
        UbtServer.getInstance().unregister();
        CrashReport.removeUserData(App.getInstance(), "userId");
    }
}
