/*
 * Holds server-side configuration fetched once per process. The first get() creates the singleton,
 * and its constructor starts an asynchronous request. Until a successful response with data
 * arrives, every getter returns its default: null, false, or "200,000" for the max credit. Failed
 * responses are dropped by the filter and errors only print a stack trace, so nothing retries.
 */
package im.fenqi.jd.startup;

import android.text.TextUtils;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.AppUpdateInfo;
import im.fenqi.jd.model.ExtraConfig;
import im.fenqi.jd.rx.RxTransformers;

import java.util.Map;

public class OnlineConfig {

    /**
     * volatile lets the double-checked locking in get() publish a fully built instance.
     */
    private static volatile OnlineConfig instance;
    private AppUpdateInfo appInfo;
    private ExtraConfig extraConfig;
    private String privacyKey;
    private boolean canRaiseCredit;
    /**
     * Kept until the server sends a non-empty huolihua.maxCredit.
     */
    private String hljMaxCredit = "200,000";
    private boolean allowSkipIdcardOcrByManualTaken;

    private OnlineConfig() {
        ApiClient.getOnlineConfig()
                .compose(RxTransformers.io_main())
                .filter(result -> result.isSuccess() && result.getData() != null)
                .subscribe(result -> {
                    Map<String, String> params = result.getData();
                    String updateInfo = params.get("huolihua.android.update");
                    Logger.d("OnlineParams", "updateInfo:" + updateInfo);
                    if (!TextUtils.isEmpty(updateInfo)) {
                        // Replaced only when the key is present and non-empty; otherwise appInfo
                        // keeps its current value, null at first.
                        appInfo = JsonUtils.fromJson(updateInfo, AppUpdateInfo.class);
                    }

                    String extraConfigString = params.get("huolihua.android.extraConfig");
                    Logger.d("OnlineParams", "extraConfig:" + extraConfigString);
                    if (!TextUtils.isEmpty(extraConfigString)) {
                        extraConfig = JsonUtils.fromJson(extraConfigString, ExtraConfig.class);
                    }

                    String privacyVersion = params.get("huolihua.privacyVersion");
                    Logger.i("OnlineParams", "privacyVersion: %s", privacyVersion);
                    // There is no emptiness check here: a missing key gives "privacynull", because
                    // concatenating null yields that text.
                    privacyKey = "privacy" + privacyVersion;

                    String canRaiseCreditString = params.get("huolihua.canRaiseCredit");
                    // parseBoolean is true only for "true" in any case, so a missing or other
                    // value gives false.
                    canRaiseCredit = Boolean.parseBoolean(canRaiseCreditString);
                    Logger.d("OnlineParams", "canRaiseCredit: %s", canRaiseCredit);

                    String maxCreditString = params.get("huolihua.maxCredit");
                    if (!TextUtils.isEmpty(maxCreditString)) {
                        hljMaxCredit = maxCreditString;
                    }

                    String allowSkipIdcardOcrByManualTakenString = params.get("huolihua.allow_skip_idcard_ocr_by_manual_taken");
                    allowSkipIdcardOcrByManualTaken = Boolean.parseBoolean(allowSkipIdcardOcrByManualTakenString);
                    Logger.d("OnlineParams", "AllowKipIdcardOcrByManualTaken: %s", allowSkipIdcardOcrByManualTaken);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * The second check inside the lock makes concurrent first callers create the instance, and so
     * start the fetch, only once.
     */
    public static OnlineConfig get() {
        if (instance == null) {
            synchronized (OnlineConfig.class) {
                if (instance == null) {
                    instance = new OnlineConfig();
                }
            }
        }
        return instance;
    }

    public AppUpdateInfo getAppInfo() {
        return appInfo;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public String getHljMaxCredit() {
        return hljMaxCredit;
    }

    public String getPrivacyKey() {
        return privacyKey;
    }

    public boolean isAllowKipIdcardOcrByManualTaken() {
        return allowSkipIdcardOcrByManualTaken;
    }

    public boolean isCanRaiseCredit() {
        return canRaiseCredit;
    }
}
