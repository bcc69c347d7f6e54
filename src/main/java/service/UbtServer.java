/*
 * Records user-behaviour events by changing one shared UbtInfo record and uploading a snapshot of
 * it through the API service on the IO scheduler. A lazily created singleton owns that record.
 * Each event method overwrites some fields and leaves the rest, such as href from the last page
 * view, to be carried into later uploads. register and unregister set or clear the user id sent
 * with every later upload. Page, view, click and activity events are dropped unless the record
 * exists and the account is logged in, while login events and id changes need only the record.
 */
package service;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.model.UbtInfo;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UbtServer {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UbtServer instance;

    private UbtInfo ubtInfo;

    private boolean isLoggedIn() {
        return ubtInfo != null && AccountManager.isLogin();
    }


    /**
     * Clones so the queued upload sends the values of this moment even if a later event overwrites
     * the shared record first; if cloning fails, the shared record itself is sent.
     */
    private void uploadUbt() {
        UbtInfo info = ubtInfo;
        try {
            info = (UbtInfo) ubtInfo.clone();
        } catch (Exception e) {

        }
        ApiClient.getService()
                .ubt(info)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // Only a result that reports failure is logged; a successful upload has no
                        // further effect.
                        if (!result.isSuccess()) {
                            Logger.w("UbtServer", "ubt upload failed!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // upload errors are ignored
                    }
                });
    }

    public static UbtServer getInstance() {
        if (instance == null) {
            synchronized (UbtServer.class) {
                if (instance == null) {
                    // The record is attached before the instance is published, so isInitialized is
                    // true for any caller that sees the instance.
                    UbtServer server = new UbtServer();
                    server.ubtInfo = new UbtInfo();
                    instance = server;
                }
            }
        }
        return instance;
    }

    /**
     * A click is a view event with action "click" and no content, tagged with whichever href the
     * last page view stored.
     */
    public void onClickEvent(String location) {
        onViewEvent(location, "click", null);
    }

    public void onPageEvent(String description, String href) {
        Logger.d("UbtServer", "UBT onPageEvent: " + description);
        if (!isLoggedIn()) {
            return;
        }
        ubtInfo.href = href;
        // location and content are cleared so values left by an earlier view event are not sent
        // with this page view.
        ubtInfo.location = null;
        ubtInfo.action = "pv";
        ubtInfo.content = null;
        ubtInfo.description = description;
        uploadUbt();
    }

    public void onUserActive() {
        Logger.d("UbtServer", "UBT onUserActive");
        if (!isLoggedIn()) {
            return;
        }
        ubtInfo.action = "user_active";
        ubtInfo.content = null;
        ubtInfo.description="DemoApp-android";
        uploadUbt();
    }

    public void onUserLogin(boolean success, boolean isPhone) {
        Logger.d("UbtServer", "UBT onUserLogin");
        // Login events are recorded whether or not the account is logged in, as long as the record
        // exists.
        if (!isInitialized()) {
            return;
        }
        ubtInfo.action = "login";
        ubtInfo.content = null;
        ubtInfo.description = success ? "登录成功" : "登录失败";
        ubtInfo.href = "DemoApp-登录-Android";
        ubtInfo.location = isPhone ? "手机登录" : "密码登录";
        uploadUbt();
    }

    public void onViewEvent(String location, String action, String content) {
        if (!isLoggedIn()) {
            return;
        }
        Logger.d("UbtServer", "UBT onViewEvent: " + action + " " + location + " in " + ubtInfo.href);
        ubtInfo.location = location;
        ubtInfo.action = action;
        ubtInfo.content = content;
        uploadUbt();
    }

    /**
     * The id stays in the shared record and goes out with every later upload until unregister
     * clears it.
     */
    public void register(String userId) {
        if (!isInitialized()) {
            return;
        }
        ubtInfo.userId = userId;
    }

    public void unregister() {
        if (!isInitialized()) {
            return;
        }
        ubtInfo.userId = null;
    }

    private boolean isInitialized() {
        return ubtInfo != null;
    }
}
