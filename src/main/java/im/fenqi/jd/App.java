/*
 * Application entry point that sets up process-wide services at startup and exposes the context,
 * the App instance and an Otto event bus through static getters. attachBaseContext records the
 * start time and installs MultiDex before onCreate runs. onCreate then sets up common utilities,
 * the RxJava error handler, file logging, the JS web module, the deferred SDK setup in
 * InitService, the liveness SDK, AutoSize units, bootstrap, activity-result handling, debug tools,
 * network monitoring and a foreground listener. Last, it logs how long startup took. The static
 * getters return null until onCreate has assigned them.
 */
package im.fenqi.jd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.alibaba.security.rp.RPSDK;

import com.squareup.otto.Bus;

import im.fenqi.common.AppCommon;
import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.dev.DebugTools;
import im.fenqi.jd.receiver.NetworkChangeReceiver;
import im.fenqi.jd.rx.ErrorConsumer;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.jd.startup.AppBootstrap;
import service.UbtServer;
import im.fenqi.jd.util.IpUtils;
import im.fenqi.jd.util.LogFileUtils;
import im.fenqi.jd.util.WoffFontHandler;
import im.fenqi.jd.util.XlogLogger;
import im.fenqi.module.js.JsModule;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

import rx_activity_result2.RxActivityResult;

public class App extends Application {

    protected static Context appContext;
    @SuppressLint("StaticFieldLeak") private static App app;
    private static Bus eventBus;
    /**
     * Set in attachBaseContext and read at the end of onCreate; for example, 1000 at attach and
     * 1350 at the end logs "350ms".
     */
    public static long startTime;

    private void initLogger() {
        // Any exception from logger setup is printed and swallowed, so startup continues without
        // file logging.
        try {
            XlogLogger logger = new XlogLogger();
            logger.init(this, LogFileUtils.getLogDirPath(), "huolihua");
            Logger.setLogger(logger);
            Logger.setTag("HLH");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(14)
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        startTime = System.currentTimeMillis();
        // MultiDex.install has to run here, before classes from secondary dex files are loaded.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are assigned before any initializer runs, so later code can call
        // getInstance, getApp and getEventBus.
        appContext = getApplicationContext();
        app = this;
        eventBus = new Bus();
        AppCommon.init(this);
        /*
         init rxjava error handler
         */
        RxJavaPlugins.setErrorHandler(new ErrorConsumer());
        /*
         init log file
         */
        initLogger();
        /*
         init js framework
         */
        JsModule.getInstance()
                .setDebug(false)
                .setEnableCache(DataManager.getInstance().getBuildConfigValue("js_cache") == null)
                .setCacheDir(CacheDirUtils.getDiskCacheDir())
                .setAliyuncsCache(false)
                .setHost(DataManager.getInstance().getBuildConfigValue("host_web"))
                .setWebResExtension(WoffFontHandler.class)
                .useX5Webview(true)
                .init(this);

        // Posts the ZXing and feedback setup through ThreadUtils.post instead of running it inside
        // onCreate.
        InitService.start(this);//延迟初始化第三方SDK

        /*
        facial_Liveness_SDK
         */
        RPSDK.initialize(this);

        // Turns off dp and sp adaptation, so AutoSize rescales only pt units.
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.PT);

        /*
        AppBootstrap init
         */
        AppBootstrap.init(this);
        /*
         rxActivityResult init
          */
        RxActivityResult.register(this);

        /*
        debug tools
         */
        DebugTools.init(this);
        /*
        注册网络变化监听
         */
        registerNetworkMonitor();

        IoUtils ioUtils = new IoUtils();
        // onFront reports user activity to UbtServer when the app returns to the foreground;
        // onBack only logs.
        ioUtils.register(this, new IoUtils.AppStateListener() {
            @Override
            public void onFront() {
                UbtServer.getInstance().onUserActive();
            }

            @Override
            public void onBack() {
                Log.i("info","后台");
            }
        });

        // The elapsed time spans from attachBaseContext to the end of onCreate.
        Logger.i("HLH-App", "onCreate: %sms", System.currentTimeMillis() - startTime);
    }

    private void registerNetworkMonitor() {
        // API 21 and later register a NetworkCallback; older versions fall back to the
        // CONNECTIVITY_CHANGE broadcast receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //api 21及以上
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    Logger.d("NetworkCallback", "onAvailable");
                }

                @Override
                public void onLosing(@NonNull Network network, int maxMsToLive) {
                    Logger.d("NetworkCallback", "onLosing");
                }

                @Override
                public void onLost(@NonNull Network network) {
                    Logger.d("NetworkCallback", "onLost");
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                    Logger.d("NetworkCallback", "onCapabilitiesChanged");
                }

                @Override
                public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                    Logger.d("NetworkCallback", "onLinkPropertiesChanged: %s", linkProperties.toString());
                    // Each link-properties change schedules IpUtils.updateRemoteIp on a 1000 ms
                    // timer; the other callbacks only log.
                    RxUtils.timer(1000L, timestamp -> IpUtils.updateRemoteIp());
                }
            };

            // If the service is null, no callback is registered and no IP update is scheduled.
            if (connectivityManager != null) {
                try {
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                } catch (SecurityException e) {
                    Logger.e("NetworkCallback", e);
                    RxUtils.timer(1000L, timestamp -> IpUtils.updateRemoteIp());
                }
            }
        } else {
            NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkChangeReceiver, intentFilter);
        }
    }

    /**
     * Returns true only when a running process has this process's pid and the package name as its
     * process name, meaning the call is made from the main process and not from a secondary one.
     */
    public boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    public static Bus getEventBus() {
        return eventBus;
    }

    /**
     * Returns the application Context, typed as Context; getApp returns the same object as App.
     */
    public static Context getInstance() {
        return appContext;
    }

    public static App getApp() {
        return app;
    }

}
