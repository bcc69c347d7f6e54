/*
 * Singleton that owns a floating small-window buoy for one activity. init stores the activity,
 * credentials and a main-looper handler. createSmallWindow either waits on AutoHideController
 * while hiding is forbidden or builds a SmallWindowView and posts an AddWindowTask;
 * removeSmallWindow posts a RemoveWindowTask, which nulls the view and layout params so the next
 * create starts over. Remote GameboxBuoyClient calls answer through callbacks that parse JSON,
 * update autoHidden or redState, and post message 1 or 2 to the handler. smallWindow is checked
 * and assigned under lock.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hms.common.PackageHelper;
import com.huawei.hms.support.api.game.ui.player.PlayerInfoHolder;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.games.buoy.client.core.api.remote.BuoyDialogManager;
import sdk.games.buoy.client.core.api.remote.BuoyEventListener;
import sdk.games.buoy.client.core.api.remote.BuoyRequest;
import sdk.games.buoy.client.core.api.remote.GameboxBuoyClient;
import sdk.games.buoy.client.core.api.support.BuoyReporter;
import sdk.games.buoy.client.core.api.support.PreferenceStore;
import sdk.games.buoy.client.core.api.support.ReportInfo;
import sdk.games.buoy.client.log.BuoyLog;

public class FloatWindowManager {
    /**
     * Created eagerly; callbacks reach state through getInstance() or their manager field, and
     * both refer to this object.
     */
    private static FloatWindowManager instance = new FloatWindowManager();
    /**
     * One static listener, installed as the client's resume listener each time a new small window
     * is created.
     */
    private static BuoyEventListener resumeListener = new SmallWindowRestorer();
    Activity activity;
    String accessToken;
    private int minGameboxVersion;
    private boolean requestShow = false;
    /**
     * Set true by ShowBuoyCallback on retCode 0, cleared on retCode 2 and by showWindow;
     * SmallWindowRestorer reshows the window only while it is true.
     */
    private boolean autoHidden = false;
    /**
     * -1 means no answer yet; only 0 turns the red dot on, and parseRedInfo stores the response's
     * isNeedRed here.
     */
    private int redState = -1;
    /**
     * Null until init or createSmallWindow runs; each of them replaces it with a new BuoyHandler.
     */
    private Handler handler;
    /**
     * Built lazily by createSmallWindow and nulled by RemoveWindowTask, so each new window
     * recomputes its position.
     */
    WindowManager.LayoutParams layoutParams;
    private boolean buoyEnabled = false;
    /**
     * Non-null from creation until RemoveWindowTask runs on the UI thread.
     */
    SmallWindowView smallWindow;
    private String appId;
    private String appKey;
    /**
     * While true, createSmallWindow listens through AutoHideController instead of adding a view;
     * AutoHideCallback clears it on restore.
     */
    private boolean forbidHide = false;
    private Object lock = new Object();
    /**
     * Created once per instance and reused on every createSmallWindow and loadBuoy call.
     */
    private BuoyEventListener lifecycleListener = new SmallWindowDismisser(this);
    private BuoyRequest.Callback redInfoCallback = new BuoyRedInfoCallback(this);

    // wrap_content size, application window type, not focusable, translucent pixel format
    private WindowManager.LayoutParams createLayoutParams() {
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /**
     * With no window this does nothing; redState -1 or 1 hides the dot and only 0 shows it.
     */
    final void refreshRedState() {
        if (this.smallWindow != null) {
            this.smallWindow.showRedDot(this.redState == 0);
        }

    }

    public int getMinGameboxVersion() {
        return this.minGameboxVersion;
    }

    public boolean isAutoHidden() {
        return this.autoHidden;
    }

    public boolean isBuoyEnabled() {
        return this.buoyEnabled;
    }

    public boolean isForbidHide() {
        return this.forbidHide;
    }

    /**
     * Clears autoHidden and redState before posting message 1. The handler is set by init, so
     * this must not run before that.
     */
    public void showWindow() {
        this.resetState();
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    public void resetState() {
        this.autoHidden = false;
        this.redState = -1;
    }

    public void dismissSmallWindow() {
        this.removeSmallWindow(this.activity);
    }

    /**
     * An x ratio above zero is scaled by screen width, e.g. 0.25 on a 1080-pixel-wide screen gives
     * 270; zero or below uses the default x.
     */
    public int getWindowX() {
        float fX = ScreenMetrics.getInstance(this.activity).getXRatio();
        if (fX > 0.0F) {
            return (int) (fX * DisplayUtils.getScreenWidth(this.activity));
        } else {
            return DisplayUtils.getDefaultX(this.activity);
        }
    }

    public int getWindowY() {
        float fY = ScreenMetrics.getInstance(this.activity).getYRatio();
        // A y ratio of zero or more is scaled by screen height minus the status bar, e.g. 0.5 ×
        // 1920 − 60 gives 900; only a negative ratio uses the default.
        if (fY >= 0.0F) {
            return (int) (fY * DisplayUtils.getScreenHeight(this.activity)) - DisplayUtils.getStatusBarHeight(this.activity);
        } else {
            return DisplayUtils.getDefaultY(this.activity);
        }
    }

    WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * createSmallWindow builds the handler again for the same activity, replacing the one init
     * made.
     */
    public void initAndShow(Activity activity, String appId, String appKey, String accessToken) {
        this.init(activity, appId, appKey, accessToken);
        this.createSmallWindow();
    }

    public void setForbidHide(boolean forbidHide) {
        this.forbidHide = forbidHide;
    }

    public void createSmallWindow() {
        // A null or finishing activity only logs, leaving state untouched.
        if (this.activity != null && !this.activity.isFinishing()) {
            if (getInstance().isForbidHide()) {
                BuoyLog.info("FloatWindowManager", "smallWindow is auto hide");
                // The listener is set only when startListening returns true; restoring then comes
                // back through AutoHideCallback.
                if (AutoHideController.getInstance().startListening(this.activity)) {
                    AutoHideController.getInstance().setListener(new AutoHideCallback(this));
                }

            } else {
                BuoyLog.info("FloatWindowManager", "createSmallWindow");
                DisplayUtils.init(this.activity);
                this.initHandler(this.activity);
                if (this.layoutParams == null) {
                    this.layoutParams = this.createLayoutParams();
                    // anchored to the top-left corner
                    this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    this.layoutParams.x = this.getWindowX();
                    this.layoutParams.y = this.getWindowY();
                    this.layoutParams.setTitle("com.huawei.hms.game.circle");
                }

                Activity context = this.activity;
                // returnContext hands back its argument, so the WindowManager comes from the
                // activity itself.
                this.returnContext(context);
                WindowManager windowManager = this.getWindowManager(context);
                // The check and creation happen under lock so two calls cannot both build a view;
                // the view is attached later by the posted task.
                synchronized (this.lock) {
                    if (this.smallWindow != null) {
                        BuoyLog.info("FloatWindowManager", "smallWindow has exits");
                        return;
                    } else {
                        this.smallWindow = new SmallWindowView(this.activity);
                        this.smallWindow.setWindowParams(this.layoutParams);
                        this.smallWindow.initView();
                        BuoyLog.info("FloatWindowManager", "add small window:" + this.layoutParams.x + "," + this.layoutParams.y);
                        // The listeners below are registered right after posting, possibly before
                        // the view is attached.
                        this.activity.runOnUiThread(new AddWindowTask(this, windowManager));
                        BuoyDialogManager.getInstance().register("finishBuoyDialog", new FinishBuoyCallback(this));
                        GameboxBuoyClient.getInstance().setResumeListener(resumeListener);
                        GameboxBuoyClient.getInstance().setDismissListener(this.lifecycleListener);
                    }
                }
            }
        } else {
            BuoyLog.warn("FloatWindowManager", "context is null");
        }

    }

    /**
     * Bound to the main looper, so messages posted from callbacks run on the main thread.
     */
    private void initHandler(Context context) {
        this.handler = new BuoyHandler(this, context.getMainLooper());
    }

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /**
     * Needed before showWindow, parseRedInfo and handleFinishResult, which use the handler it
     * creates; it does not create the window.
     */
    public void init(Activity activity, String appId, String appKey, String accessToken) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        this.accessToken = accessToken;
        this.initHandler(activity);
    }

    public void removeSmallWindow(Activity activity) {
        this.setRequestShow(false);
        // Undoes the listening that createSmallWindow starts while hiding is forbidden.
        if (this.forbidHide) {
            AutoHideController.getInstance().stopListening();
        }

        synchronized (this.lock) {
            // With no window nothing is posted. smallWindow stays set until the task runs, so a
            // createSmallWindow before then sees it and returns.
            if (this.smallWindow != null) {
                activity.runOnUiThread(new RemoveWindowTask(this, activity));
            }

        }
    }

    public void showGameboxBuoy(Context context, int source) {
        // The answer comes back through ShowBuoyCallback, and every call installs a new
        // switch-account callback.
        GameboxBuoyClient.getInstance().showBuoyWindow(context, new FloatWindowManager.ShowBuoyCallback(), source, this.appId, this.appKey, this.accessToken);
        GameboxBuoyClient.getInstance().setSwitchAccountCallback(new FloatWindowManager.SwitchAccountCallback());
    }

    public void checkAndLoadBuoy(Context context) {
        // The finish request is sent only when the package's version code is at least
        // minGameboxVersion; otherwise nothing happens.
        if (this.minGameboxVersion <= (new PackageHelper(context)).getVersionCode("com.huawei.gamebox")) {
            GameboxBuoyClient.getInstance().finishBuoy(context, new FloatWindowManager.GameboxBuoyCallback(), this.appId, this.appKey, this.accessToken);
        }

    }

    /**
     * Expects an integer isNeedRed, e.g. {"isNeedRed":0} sets redState to 0 and posts message 2; a
     * missing key or bad JSON is logged and redState is unchanged.
     */
    void parseRedInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int isNeedRed = jsonObject.getInt("isNeedRed");
            BuoyLog.info("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);
            getInstance().redState = isNeedRed;
            Message msg = new Message();
            msg.what = 2;
            this.handler.sendMessage(msg);
        } catch (JSONException e) {
            BuoyLog.error("FloatWindowManager", "getBuoyRedInfo resp exception", e);
        } catch (IllegalArgumentException e) {
            BuoyLog.error("FloatWindowManager", "getBuoyRedInfo resp exception", e);
        }

    }

    void handleFinishResult(int result, String data) {
        BuoyLog.debug("FloatWindowManager", "finishGameboxBuoy onResult result:" + result + ", data:" + data);
        // Acts only on result 0 with non-empty data: retCode 0 finishes the dialog, retCode 2
        // posts message 1 and clears autoHidden, and any other retCode is ignored.
        if (result == 0 && !TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int retCode = jsonObject.getInt("retCode");
                if (retCode != 0) {
                    if (retCode == 2) {
                        Message msg = new Message();
                        msg.what = 1;
                        this.handler.sendMessage(msg);
                        this.autoHidden = false;
                    }
                } else {
                    BuoyDialogManager.getInstance().finishDialog();
                }
            } catch (JSONException e) {
                BuoyLog.error("FloatWindowManager", "finishGameboxBuoy onResult JSONException:", e);
            }
        }

    }

    public void loadBuoy(Context context) {
        // Below the minimum version no request is made, and redState becomes 0, which shows the
        // dot on an existing window.
        if (this.minGameboxVersion <= (new PackageHelper(context)).getVersionCode("com.huawei.gamebox")) {
            GameboxBuoyClient.getInstance().getBuoyRedInfo(context, this.redInfoCallback, this.appId, this.appKey, this.accessToken);
        } else {
            getInstance().setRedState(0);
        }

    }

    public void setMinGameboxVersion(int minGameboxVersion) {
        this.minGameboxVersion = minGameboxVersion;
    }

    public void setBuoyEnabled(boolean buoyEnabled) {
        this.buoyEnabled = buoyEnabled;
    }

    public void setRequestShow(boolean requestShow) {
        // The log prints the value held before it is replaced.
        BuoyLog.info("FloatWindowManager", "setRequestShow:" + this.requestShow);
        this.requestShow = requestShow;
    }

    public void setRedState(int redState) {
        // The dot is refreshed at once on the calling thread, not through the handler.
        this.redState = redState;
        this.refreshRedState();
    }

    final Context returnContext(Context context) {
        return context;
    }

    /**
     * Used by checkAndLoadBuoy; shares handleFinishResult with FinishBuoyCallback.
     */
    private class GameboxBuoyCallback implements BuoyRequest.Callback {
        private GameboxBuoyCallback() {
        }

        @Override
        public void onResult(int result, String data) {
            FloatWindowManager.this.handleFinishResult(result, data);
        }
    }

    class ShowBuoyCallback implements BuoyRequest.Callback {
        private ShowBuoyCallback() {
        }

        @Override
        public void onResult(int result, String data) {
            BuoyLog.debug("FloatWindowManager", "showGameboxBuoyWindow onResult:" + result + ", data:" + data);
            // On result 0 with JSON, retCode is always reported; retCode 0 marks the window
            // auto-hidden and 2 marks it shown, both posting message 1, while other codes only
            // report.
            if (result == 0 && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retCode = jsonObject.getInt("retCode");
                    BuoyReporter.getInstance().report(FloatWindowManager.this.activity, "15150107", ReportInfo.getAppInfo() + "|" + ReportInfo.getDeviceInfo() + "|" + retCode);
                    if (retCode != 0) {
                        if (retCode == 2) {
                            FloatWindowManager.this.autoHidden = false;
                            Message msg = new Message();
                            msg.what = 1;
                            FloatWindowManager.this.handler.sendMessage(msg);
                        }
                    } else {
                        FloatWindowManager.this.autoHidden = true;
                        Message msg = new Message();
                        msg.what = 1;
                        FloatWindowManager.this.handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    BuoyLog.error("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException:", e);
                }
            }

            // Checked apart from the parse above; with no activity the failure is only logged.
            if (result == 10) {
                BuoyLog.warn("FloatWindowManager", "Bind higame failed.");
                if (FloatWindowManager.this.activity != null) {
                    FloatWindowManager.this.activity.runOnUiThread(new BindFailedRunnable(this));
                }
            }

        }
    }

    private class SwitchAccountCallback implements BuoyDialogManager.ResultCallback {
        @Override
        public void onResult(int result, String data) {
            // Non-empty data is stored as the player id preference and the cached player info is
            // set to null; empty data changes nothing.
            if (!TextUtils.isEmpty(data)) {
                BuoyLog.info("FloatWindowManager", "[switchGameSubAccount] result:" + data);
                PreferenceStore.getInstance().putString(FloatWindowManager.this.activity, "hms.game.sp.playerId", data);
                PlayerInfoHolder.getInstance().setPlayerInfo(null);
            }

        }
    }
}
