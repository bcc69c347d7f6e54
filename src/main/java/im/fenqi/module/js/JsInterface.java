/*
 * Exposes native actions to page JavaScript and holds the JSON context the page reads back. Script
 * calls arrive off the UI thread. Most methods log their argument in debug mode, parse its JSON
 * and post the resulting action to the BaseWebFragment through executeRunnableOnUiThread. Parse
 * failures go to showError. The context is built once in the constructor and can be refreshed
 * later by updateContext, while subclasses supply data by overriding getUserInfo and getAppInfo.
 */
package im.fenqi.module.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import im.fenqi.module.js.model.AppInfo;
import im.fenqi.module.js.model.DialogInfo;
import im.fenqi.module.js.model.HUDInfo;
import im.fenqi.module.js.model.ImageInfo;
import im.fenqi.module.js.model.ImagesChooserInfo;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.RightMenuItem;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.model.UploadImagesInfo;
import im.fenqi.module.js.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JsInterface {
    private static final String TAG = "JsInterface";
    public static final String NAME = "Android";
    protected JSONObject mContextJson;
    private boolean debug;

    protected Activity mActivity;
    protected BaseWebFragment mFragment;
    public JsInterface(Activity activity, BaseWebFragment fragment, String contextJson) {
        debug = false;
        this.mActivity = activity;
        this.mFragment = fragment;
        // The debug flag is taken from AppConfig before init runs, so init's own logging follows
        // the app's debug setting.
        this.setDebug(AppConfig.getInstance().isDebug());
        // init calls the overridable getUserInfo and getAppInfo from inside this constructor, so a
        // subclass override runs before that subclass's own fields are assigned.
        this.init(contextJson);
    }

    private void init(String contextJson) {
        // An empty or unparsable context string falls back to an empty object, so mContextJson is
        // non-null once construction ends.
        if (TextUtils.isEmpty(contextJson)) {
            this.mContextJson = new JSONObject();
        } else {
            try {
                this.mContextJson = new JSONObject(contextJson);
            } catch (JSONException e) {
                JsLog.e(TAG, e.toString());
                this.mContextJson = new JSONObject();
            }
        }
        try {
            // User and app data are serialized with fastjson and re-parsed into org.json objects
            // under the keys user and app. A null from either getter leaves that key as it came in
            // the context string, so a passed-in user survives while getUserInfo returns null, as
            // it does in this class.
            UserInfo user = getUserInfo();
            AppInfo appInfo = getAppInfo();
            if (user != null) {
                this.mContextJson.put("user", new JSONObject(JSON.toJSONString(user)));
            }
            if (appInfo != null) {
                this.mContextJson.put("app", new JSONObject(JSON.toJSONString(appInfo)));
            }
        } catch (JSONException e) {
            this.showError("init:" + e.toString());
        }
        if (this.debug) {
            JsLog.d(TAG, this.getContext());
        }
    }

    /**
     * Expects a JSON array of button objects. Every item is decoded before anything is posted, so
     * one malformed item means no menu update is posted at all.
     */
    @JavascriptInterface
    public void addRightButtons(String rightButtons) {
        if (this.debug) {
            JsLog.d(TAG, "addRightButtons:" + rightButtons);
        }
        try {
            JSONArray items = new JSONArray(rightButtons);
            int length = items.length();
            final ArrayList<RightMenuItem> menuItems = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                menuItems.add(RightMenuItem.DecodeFromJson(items.getJSONObject(i)));
            }
            executeRunnableOnUiThread(() -> mFragment.setupRightMenus(menuItems));
        } catch (JSONException e) {
            showError("addRightButtons:" + e.toString());
        }
    }

    @JavascriptInterface
    public void disableGesture(String direction) {
        if (this.debug) {
            JsLog.d(TAG, "disableGesture:" + direction);
        }
        // An empty or null direction is reported as an error and nothing is posted; enableGesture
        // follows the same rule with true.
        if (TextUtils.isEmpty(direction)) {
            this.showError("disableGesture:type is null!");
        } else {
            executeRunnableOnUiThread(() -> mFragment.manageGesture(false, direction));
        }
    }

    @JavascriptInterface
    public void enableGesture(String direction) {
        if (this.debug) {
            JsLog.d(TAG, "enableGesture:" + direction);
        }
        if (TextUtils.isEmpty(direction)) {
            this.showError("enableGesture:type is null!");
        } else {
            executeRunnableOnUiThread(() -> mFragment.manageGesture(true, direction));
        }
    }

    /**
     * The one route onto the UI thread for every posted action, and a subclass can override it to
     * change how actions are dispatched.
     */
    protected void executeRunnableOnUiThread(final Runnable r) {
        mFragment.executeRunnableOnUiThread(r);
    }

    /**
     * Read only during construction by init, so app data cannot be refreshed later through
     * updateContext.
     */
    protected AppInfo getAppInfo() {
        return new AppInfo();
    }

    /**
     * Builds the string from the current object on each call, so a page sees changes made by
     * updateContext the next time it asks.
     */
    @JavascriptInterface
    public String getContext() {
        String res = this.mContextJson.toString();
        if (this.debug) {
            JsLog.d(TAG, "getContext:" + res);
        }
        return res;
    }

    @JavascriptInterface
    public void hideHUD() {
        if (this.debug) {
            JsLog.d(TAG, "hideHUD");
        }
        executeRunnableOnUiThread(() -> mFragment.hideHUD());
    }

    @JavascriptInterface
    public void logout() {
        if (this.debug) {
            JsLog.d(TAG, "logout");
        }
        // LoginArgs gets false here and true in relogin. Like setPullToRefreshStatus, this calls
        // the fragment directly on the calling thread instead of posting through
        // executeRunnableOnUiThread.
        this.mFragment.OAuthAccount(new LoginArgs(false, mFragment));
    }

    @Deprecated
    @JavascriptInterface
    public void openImagesChooser(String image) {
        if (this.debug) {
            JsLog.d(TAG, "openImagesChooser:" + image);
        }
        try {
            ImagesChooserInfo info = ImagesChooserInfo.DecodeFromJson(new JSONObject(image));
        } catch (JSONException e) {
            showError("pushStack:" + e.toString());
        }
    }

    /**
     * All three popStack overloads end in fragment.popStack(groupId, refresh): no arguments gives
     * (null, false), and a single boolean gives (null, refresh).
     */
    @JavascriptInterface
    public void popStack() {
        if (this.debug) {
            JsLog.d(TAG, "popStack");
        }
        executeRunnableOnUiThread(() -> {
            mFragment.popStack(null, false);
        });
    }

    @JavascriptInterface
    public void pushStack(String url) {
        if (this.debug) {
            JsLog.d(TAG, "pushStack:" + url);
        }
        try {
            final StackInfo info = StackInfo.DecodeFromJson(new JSONObject(url));
            executeRunnableOnUiThread(() -> mFragment.pushStack(info));
        } catch (JSONException e) {
            showError("pushStack:" + e.toString());
        }
    }

    @JavascriptInterface
    public void relogin() {
        // The no-argument form is the same as relogin(false).
        this.relogin(false);
    }

    @JavascriptInterface
    public void relogin(boolean refresh) {
        if (this.debug) {
            JsLog.d(TAG, "relogin refresh:" + refresh);
        }
        LoginArgs args = new LoginArgs(true, mFragment);
        args.setRefresh(refresh);
        this.mFragment.OAuthAccount(args);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @JavascriptInterface
    public void setPullToRefreshStatus(boolean status) {
        this.mFragment.setPullToRefreshStatus(status);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if (this.debug) {
            JsLog.d(TAG, "setTitle:" + title);
        }
        executeRunnableOnUiThread(() -> mFragment.setTitle(title));
    }

    @JavascriptInterface
    public void showDialog(String dialogInfo) {
        if (this.debug) {
            JsLog.d(TAG, "showDialog:" + dialogInfo);
        }
        try {
            final DialogInfo info = DialogInfo.DecodeFromJson(new JSONObject(dialogInfo));
            executeRunnableOnUiThread(() -> mFragment.showDialog(info));
        } catch (JSONException e) {
            showError("showDialog:" + e.toString());
        }
    }

    /**
     * Always logs the error. Only in debug mode is it also shown as an error HUD, posted through
     * the private showHUD.
     */
    protected void showError(String error) {
        JsLog.e(TAG, error);
        if (this.debug) {
            this.showHUD(HUDInfo.Error(error));
        }
    }

    @JavascriptInterface
    public void showHUD(String info) {
        if (this.debug) {
            JsLog.d(TAG, "showHUD:" + info);
        }
        try {
            // The HUD JSON is decoded on the calling thread, and only the display step is posted.
            HUDInfo hudInfo = HUDInfo.DecodeFromJson(new JSONObject(info));
            showHUD(hudInfo);
        } catch (JSONException e) {
            showError("showHUD:" + e.toString());
        }
    }

    private void showHUD(HUDInfo info) {
        executeRunnableOnUiThread(() -> mFragment.showHUD(info));
    }

    @Deprecated
    @JavascriptInterface
    public void showImages(String images) {
        if (this.debug) {
            JsLog.d(TAG, "showImages:" + images);
        }
        try {
            JSONArray array = new JSONArray(images);
            int length = array.length();
            List<ImageInfo> listImage = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                ImageInfo info = ImageInfo.DecodeFromJson(array.getJSONObject(i));
                listImage.add(info);
            }

        } catch (JSONException e) {
            showError("showImages:" + e.toString());
        }
    }

    @JavascriptInterface
    public void startRefresh() {
        if (this.debug) {
            JsLog.d(TAG, "startRefresh");
        }
        // startRefresh runs before onRefresh inside the same posted block, with no other UI work
        // between them.
        executeRunnableOnUiThread(() -> {
            mFragment.startRefresh();
            mFragment.onRefresh();
        });
    }

    @JavascriptInterface
    public void stopRefresh() {
        if (this.debug) {
            JsLog.d(TAG, "stopRefresh");
        }
        executeRunnableOnUiThread(() -> mFragment.stopRefresh());
    }

    @JavascriptInterface
    public void popStack(boolean refresh) {
        if (this.debug) {
            JsLog.d(TAG, "popStack refresh:" + refresh);
        }
        executeRunnableOnUiThread(() -> mFragment.popStack(null, refresh));
    }

    @JavascriptInterface
    public void popStack(String groupId, final boolean refresh) {
        if (this.debug) {
            JsLog.d(TAG, "popStack groupId:" + groupId + " refresh:" + refresh);
        }
        executeRunnableOnUiThread(() -> mFragment.popStack(groupId, refresh));
    }

    /**
     * Returns null here, so no user key is added unless a subclass overrides this.
     */
    protected UserInfo getUserInfo() {
        return null;
    }

    /**
     * Only the user key is refreshed. The app entry stays as init built it, and a null user keeps
     * whatever user entry was there before.
     */
    public void updateContext() {
        try {
            UserInfo user = getUserInfo();
            if (user != null) {
                this.mContextJson.put("user", new JSONObject(JSON.toJSONString(user)));
            }
        } catch (JSONException e) {
            this.showError("updateContext:" + e.toString());
        }
    }

    @Deprecated
    @JavascriptInterface
    public void uploadImages(String images) {
        if (this.debug) {
            JsLog.d("uploadImages:" + images);
        }
        UploadImagesInfo info = JSON.parseObject(images, UploadImagesInfo.class);
        if (info == null ||
                info.getImages() == null ||
                info.getImages().length == 0) {
            showError("UploadImages:images list is empty!");
        }
    }
}
