/*
 * Developer screen at /dev/test for switching the backend and web hosts, toggling the JS cache,
 * and triggering test crashes, logs, toasts and dialogs. Views are bound in onCreate, and then
 * bindClickListeners wires the buttons. The host buttons open a HostDialog whose confirm click
 * comes back to onClick, which saves the entered host, updates the web whitelist and relaunches
 * the app. The two steps share configKey, so showHostDialog must run before onClick reads it.
 */
package im.fenqi.jd.dev;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.ToolBarActivity;
import im.fenqi.jd.fragment.dialog.FixDialogFragment;
import im.fenqi.jd.fragment.dialog.HostDialog;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.module.js.AppConfig;

@Route(path = "/dev/test")
public class DebugActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Log tag used by the log-test button.
     */
    protected static final String TAG4 = DebugActivity.class.getSimpleName();

    @BindView(R.id.btn_api)
    Button mBtnApi;
    @BindView(R.id.btn_web_host)
    Button mBtnWebHost;
    @BindView(R.id.btn_step1)
    Button mBtnDialog;
    @BindView(R.id.btn_bugly)
    Button mBtnBugly;
    @BindView(R.id.btn_step3)
    Button mBtnStep3;
    @BindView(R.id.btn_step4)
    Button mBtnStep4;
    @BindView(R.id.btn_step5)
    Button mBtnStep5;
    @BindView(R.id.checkJsCache)
    CheckBox mCheckJsCache;
    @BindView(R.id.btn_liveness)
    Button mBtnLiveness;
    @BindView(R.id.btn_id_front)
    Button mBtnLogTest;
    /**
     * Build-config key that the open host dialog edits, either "host" or "host_web"; set by
     * showHostDialog and read by onClick.
     */
    private String configKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_test);
        ButterKnife.bind(this);

        CheckBox checkJsCache = (CheckBox) findViewById(R.id.checkJsCache);
        // Checked means no js_cache override is stored. Unchecking stores "false", and checking
        // removes the entry by storing null; AppConfig is updated to match either way.
        checkJsCache.setChecked(DataManager.getInstance().getBuildConfigValue("js_cache") == null);
        checkJsCache.setOnCheckedChangeListener((buttonView, isChecked ) -> {
            DataManager.getInstance().setBuildConfigValue("js_cache", isChecked ? null : "false");
            AppConfig.getInstance().setEnableCache(isChecked);
        });

        bindClickListeners();
    }

    private void bindClickListeners() {
        // Clicking this button crashes the app on purpose.
        mBtnBugly.setOnClickListener(BuglyClickListener.instance);
        RxUtils.clicks(mBtnDialog, this, view -> {
            new ShowInfoDialog.ShowInfoBuilder()
                    .setTitle("弹窗标题")
                    .setPositiveButton("ok", () -> showMessage("确定"))
                    .create()
                    .show(this, "test");
        });
        RxUtils.clicks(mBtnApi, this, view -> showHostDialog(true, "host"));
        RxUtils.clicks(mBtnWebHost, this, view -> showHostDialog(true, "host_web"));
        // Empty handler: this button does nothing when clicked.
        RxUtils.clicks(mBtnLiveness, this, view -> {
        });

        RxUtils.clicks(mBtnLogTest, this, view -> {
            // Logs an error with a freshly made exception, so the error record carries a stack
            // trace.
            Logger.e(TAG4, "No app can response '%3A'", new NullPointerException());
        });
    }

    @Override
    protected String getInitialTitle() {
        return getString(R.string.debug_title);
    }

    /**
     * Always throws; BuglyClickListener calls it on every click.
     */
    static void crashForBuglyTest(View view) {
        throw new NullPointerException("Bugly Test");
    }

    /**
     * Bound to btn_toast through DebugActivity_ViewBinding. After queuing the toast it sleeps five
     * seconds on the click's thread, which for a view click is the main thread, so the UI is
     * frozen for that time.
     */
    @OnClick(R.id.btn_toast)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_toast) {
            ToastUtils.show("toast 测试");
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing false only dismisses the dialog tagged "host_dialog". Passing true replaces any open
     * dialog with a new HostDialog for key, but does not show it if the activity is already
     * destroyed.
     */
    protected void showHostDialog(boolean isShow, String key) {
        if (isShow) {
            configKey = key;
            removeOldDialogByTag("host_dialog");
            // The activity is passed in along with the key; onClick later finds this dialog by the
            // same "host_dialog" tag.
            FixDialogFragment dialogFragment = HostDialog.newInstance(this, configKey);
            if (!hasDestroyed()) {
                dialogFragment.show(getSupportFragmentManager(), "host_dialog");
            }
        } else {
            DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("host_dialog");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's action button is handled; any other click is ignored.
        if (v.getId() == R.id.btn_action) {
            HostDialog container = (HostDialog) getSupportFragmentManager().findFragmentByTag("host_dialog");
            if (container != null) {
                String configHost = container.getEditText().getText().toString();
                if (!TextUtils.isEmpty(configHost)) {
                    if (!configHost.startsWith("http")) {
                        configHost = "http://" + configHost;
                    }
                    DataManager.getInstance().setBuildConfigValue(configKey, configHost);
                } else {
                    DataManager.getInstance().setBuildConfigValue(configKey, null);
                }
                // Both stored hosts are added to the whitelist in either case; only a change to
                // the web host also makes it the AppConfig host.
                if (configKey.equals("host")) {
                    String hostWeb = DataManager.getInstance().getBuildConfigValue("host_web");
                    String host = DataManager.getInstance().getBuildConfigValue("host");
                    AppConfig.getInstance()
                            .addToWhiteList(hostWeb)
                            .addToWhiteList(host);

                } else if (configKey.equals("host_web")) {
                    String hostWeb = DataManager.getInstance().getBuildConfigValue("host_web");
                    String host = DataManager.getInstance().getBuildConfigValue("host");
                    AppConfig.getInstance()
                            .addToWhiteList(hostWeb)
                            .addToWhiteList(host)
                            .setHost(hostWeb);
                }
                container.dismiss();
                // 重启
                Intent i = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }
}
