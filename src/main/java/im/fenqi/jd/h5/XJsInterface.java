/*
 * Exposes native features to page JavaScript through @JavascriptInterface methods backed by a
 * PageFragment. Android runs bridge calls off the main thread, so work that touches UI, widgets or
 * account state is posted through executeRunnableOnUiThread. Most feature calls pass their raw
 * JSON to a fresh widget built around the fragment's JsBridgeHelper. Results go back to the page
 * by running a named action through executeJs with a JSON payload. The cache methods share a
 * key-value store in DataManager, and most methods report malformed JSON through showError rather
 * than throwing back into the page.
 */
package im.fenqi.jd.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import im.fenqi.common.utils.AppUtils;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.common.utils.ThreadUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.jd.fragment.dialog.InputPasswordDialog;
import im.fenqi.jd.h5.widget.AlipayWidget;
import im.fenqi.jd.h5.widget.AliyunLivenessWidget;
import im.fenqi.jd.h5.widget.CameraWidget;
import im.fenqi.jd.h5.widget.DeviceInfoUploadWidget;
import im.fenqi.jd.h5.widget.FeedbackWidget;
import im.fenqi.jd.h5.widget.JDPayWidget;
import im.fenqi.jd.h5.widget.ScanQrWidget;
import im.fenqi.jd.h5.widget.ShareWidget;
import im.fenqi.jd.h5.widget.SystemCameraWidget;
import im.fenqi.jd.h5.widget.WxPayWidget;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.model.User;
import im.fenqi.jd.state.PlaceState;
import im.fenqi.jd.ui.main.TabManager;
import im.fenqi.jd.util.DeviceInfoHelper;
import im.fenqi.jd.util.RedDotUtils;
import im.fenqi.module.js.JsInterface;
import im.fenqi.module.js.model.AppInfo;
import im.fenqi.module.js.model.DialogInfo;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.model.UserInfo;
import im.fenqi.module.js.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript interface<br>
 * All methods which you want to invoke from JavaScript must use {@link android.webkit.JavascriptInterface JavascriptInterface} annotation(you must has
 * android.webkit.JavascriptInterface to use @JavascriptInterface)
 */
@Keep
public class XJsInterface extends JsInterface {
    public static final String GROUP_ID = "groupId";
    private static final String TAG = "XJsInterface";
    private static final boolean debug = false;
    /**
     * Kept with its PageFragment type so page-only calls such as dismiss, navigateTo, present and
     * setLeftButton need no cast.
     */
    private PageFragment pageFragment;
    /**
     * Taken from the fragment once at construction and shared by every widget this class creates,
     * so the fragment must already hold its helper when this object is built.
     */
    private JsBridgeHelper mJsBridgeHelper;
    /**
     * JS API version
     */
    public static final String JS_API_VERSION = "1.1.18";

    public XJsInterface(Activity activity, PageFragment fragment, String contextJson) {
        super(activity, fragment, contextJson);
        pageFragment = fragment;
        mJsBridgeHelper = fragment.getJsBridgeHelper();
    }

    /**
     * 分享弹框
     */
    @JavascriptInterface
    public void alertShareDialog(String jsonString) {
        Logger.json("alertShareDialog: ", jsonString);
        // A new widget is created for each call and run on the main thread; the JSON is handed
        // over unparsed, so any validation happens inside the widget.
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    /**
     * 调用支付宝
     */
    @JavascriptInterface
    public void callAlipay(String jsonString) {
        Logger.json("callAlipay ", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the share dialog: the raw JSON goes to a fresh payment widget on
                // the main thread.
                new AlipayWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    /**
     * 进行人脸识别
     */
    @JavascriptInterface
    public void callAliyunFaceliveness(String jsonString) {
        Logger.json("callAliyunFaceliveness", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AliyunLivenessWidget(mJsBridgeHelper).exec(jsonString);
            }
        });

    }

    /**
     * 跳到应用商店
     *
     * @param jsonString {"action": "account:aaa"}
     */
    @JavascriptInterface
    public void callAppStoreEvaluation(String jsonString) {
        Logger.json("callAppStoreEvaluation", jsonString);

        try {
            JSONObject obj = new JSONObject(jsonString);
            // action is read before posting, so a missing key fails here and reaches showError
            // without opening anything.
            final String action = obj.getString("action");

            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the market entry for this package from the application context; the
                    // outcome is returned to the page as {"canOpen":true} or {"canOpen":false}
                    // through the action.
                    boolean result = AppUtils.openMarket(App.getInstance(), "im.fenqi.jd");
                    mJsBridgeHelper.executeJs(action, "{\"canOpen\":" + result + "}");
                }
            });

        } catch (Exception e) {
            showError("callAppStoreEvaluation:" + e.toString());
        }
    }

    /**
     * 支付API
     */
    @JavascriptInterface
    public void callJDPay(String jsonString) {
        Logger.json("callJDPay", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new JDPayWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    /**
     * 微信支付
     *
     * @param jsonString json_string
     */
    @JavascriptInterface
    public void callWXPay(String jsonString) {
        Logger.json("callWXPay", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WxPayWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    /**
     * 清除h5页面缓存
     */
    @JavascriptInterface
    public void clearCache() {
        DataManager.getInstance().clearWebCache();
    }

    /**
     * 复制文字到粘贴板
     */
    @JavascriptInterface
    public void copyToPasteboard(String jsonString) {
        Logger.json("copyToPasteboard", jsonString);
        // The whole argument string is copied as is; it is not parsed as JSON despite the
        // parameter name.
        MiscUtils.copyText(App.getInstance(), jsonString);
    }

    /**
     * 后退
     *
     * @param animated 是否有动画
     */
    @JavascriptInterface
    public void dismiss(boolean animated) {
        // Posted to the main thread because dismissing changes the fragment's page stack.
        executeRunnableOnUiThread(() -> pageFragment.dismiss(animated));
    }

    /**
     * 是否启用缓存
     *
     * @param enable true/false
     */
    @JavascriptInterface
    public void enableCache(boolean enable) {
        // MallWebView's request interception reads this flag on every request, so changing it
        // affects all later resource loads, not just this page.
        AppConfig.getInstance().setEnableCache(enable);
    }

    @Override
    protected void executeRunnableOnUiThread(Runnable runnable) {
        // Overrides the base scheduling so every runnable posted in this class goes through
        // ThreadUtils.runInMainThread.
        ThreadUtils.runInMainThread(runnable);
    }

    /**
     * 进入反馈界面
     */
    @JavascriptInterface
    public void feedback(String jsonString) {
        Logger.json("feedback", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new FeedbackWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @return {"userId":"aa","mobile":"bb","userTag":"","userType":""}
     */
    @JavascriptInterface
    public String getAccount() {
        // When logged in, returns a fastjson object with id, mobile, tag, type, access token and
        // source; key order follows HashMap and is not fixed. Logged out, the page gets "{}".
        if (AccountManager.isLogin()) {
            User user = AccountManager.getUser();
            Map<String, Object> map = new HashMap<>();
            map.put("userId", user.getId());
            map.put("mobile", user.getMobile());
            map.put("userTag", user.getUserTag());
            map.put("userType", user.getUserType());
            map.put("accessToken", user.getAccessToken());
            map.put("source", user.getSource());
            return JSON.toJSONString(map);
        }
        return "{}";
    }

    /**
     * 获取H5页面存储的所有缓存
     */
    @JavascriptInterface
    public String getAllCache() {
        // Takes the stored count, parses the key list as a JSON array and reads the first count
        // keys. The result has the form [{"key":k,"value":v},...]. A key with no stored value
        // gives an entry without a value field, since JSONObject.put drops nulls. A count of zero
        // returns "[]" without reading keys, and a JSON error returns null after showError.
        int count = getCacheCount();
        if (count == 0) {
            return "[]";
        } else {
            try {
                String keysString = getCacheKeys();
                JSONArray keys = new JSONArray(keysString);
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < count; i++) {
                    String keyString = keys.getString(i);
                    String keyValue = getCache(keyString);

                    JSONObject jOBJ = new JSONObject();
                    jOBJ.put("key", keyString);
                    jOBJ.put("value", keyValue);
                    jSONArray.put(jOBJ);
                }

                return jSONArray.toString();
            } catch (JSONException e) {
                showError("getAllCache:" + e.toString());
            }
        }

        return null;
    }

    @Override
    protected AppInfo getAppInfo() {
        // Fills the bridge's app description with the JS API version constant, a fixed app version
        // and name, the device id and the localized app name.
        AppInfo appInfo = new AppInfo();
        appInfo.setApiVersion(JS_API_VERSION);
        appInfo.setAppVersion("1.17.12");
        appInfo.setDeviceId(DeviceInfoHelper.getDeviceId(App.getInstance()));
        appInfo.setAppName("huolihua");
        appInfo.setBrandName(App.getApp().getString(R.string.app_name));
        return appInfo;
    }

    /**
     * 获取H5页面值缓存
     */
    @JavascriptInterface
    public String getCache(String key) {
        // Returns whatever DataManager holds, null included; getCacheByKeys relies on that null to
        // skip keys that are not stored.
        String value = DataManager.getInstance().getWebCacheStringValue(key);
        Logger.json("getCache: ", value);
        return value;
    }

    /**
     * 批量获取H5页面存储的缓存
     *
     * @param keys ["aaa","bb"]
     */
    @JavascriptInterface
    public String getCacheByKeys(String keys) {
        // Example: ["a","b"] with only a stored returns [{"key":"a","value":...}]; missing keys
        // are omitted. An empty array gives "[]", and unparsable input gives null after showError.
        try {
            JSONArray arrays = new JSONArray(keys);
            int arrayLength = arrays.length();
            if (arrayLength == 0) {
                return "[]";
            } else {
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < arrayLength; i++) {
                    String keyString = arrays.getString(i);
                    String keyValue = getCache(keyString);
                    if (keyValue != null) {
                        JSONObject jOBJ = new JSONObject();
                        jOBJ.put("key", keyString);
                        jOBJ.put("value", keyValue);
                        jSONArray.put(jOBJ);
                    }
                }

                return jSONArray.toString();
            }
        } catch (JSONException e) {
            showError("getCacheByKeys:" + e.toString());
        }

        return null;
    }

    /**
     * 获取H5存储的缓存值數量
     */
    @JavascriptInterface
    public int getCacheCount() {
        return DataManager.getInstance().getWebCacheCount();
    }

    /**
     * 获取H5页面存储的所有缓存的key
     */
    @JavascriptInterface
    public String getCacheKeys() {
        return DataManager.getInstance().getWebCacheKeys();
    }

    /**
     * 获取tab栏标签名称
     */
    @JavascriptInterface
    public String getCurrentTabBarName() {
        Logger.d(TAG, "getCurrentTabBarName");
        // Returns the tag field of TabManager's current tab as the name.
        return TabManager.getInstance().getCurrentTab().tag;
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public void getDeviceInfo(String jsonString) {
        Logger.json("getDeviceInfo", jsonString);
        // Only delegates, so both bridge names run the same DeviceInfoUploadWidget on the main
        // thread.
        uploadDeviceInfo(jsonString);
    }

    @Override
    protected UserInfo getUserInfo() {
        return super.getUserInfo();
    }

    /**
     * 杀死应用
     */
    @JavascriptInterface
    public void killApp(String jsonString) {
        // Ends the process with status 0 on the calling thread; the argument is ignored.
        System.exit(0);
    }

    /**
     * 页面跳转
     */
    @JavascriptInterface
    public void navigateTo(String jsonString) {
        // Builds the target stack list: first a StackInfo holding only the required root group id,
        // then each entry of the optional stacks array in order. Example:
        // {"root":"g","stacks":[A,B]} becomes [group g, A, B]. Everything is decoded before
        // posting, so one bad entry aborts the whole navigation.
        Logger.json("navigateTo:", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            ArrayList<StackInfo> stacks = new ArrayList<>();

            String rootGroupId = obj.getString("root");
            StackInfo stackInfo = new StackInfo();
            stackInfo.setGroupId(rootGroupId);
            stacks.add(stackInfo);

            JSONArray array = obj.optJSONArray("stacks");
            if (array != null && array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    StackInfo s = StackInfo.DecodeFromJson(array.getJSONObject(i));
                    stacks.add(s);
                }
            }
            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageFragment.navigateTo(stacks);
                }
            });

        } catch (JSONException e) {
            showError("navigateTo:" + e.toString());
        }
    }

    /**
     * @param jsonString {"url": "scheme://privacy","action": "hybrid://account:openURL-123456"}
     */
    @JavascriptInterface
    public void openURL(String jsonString) {
        Logger.json("openURL", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            final String url = obj.getString("url");
            // Both url and action are required; the launch result comes back as {"canOpen":...}
            // through the action.
            final String action = obj.getString("action");


            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean result = AppUtils.openApp(App.getInstance(), url);
                    mJsBridgeHelper.executeJs(action, "{\"canOpen\":" + result + "}");
                }
            });


        } catch (Exception e) {
            showError("openURL:" + e.toString());
        }
    }

    /**
     * 弹出页面
     */
    @JavascriptInterface
    public void present(String jsonString) {
        try {
            // Decoded on the calling thread, so a JSON error reaches showError before any UI work
            // is posted.
            final StackInfo obj = StackInfo.DecodeFromJson(new JSONObject(jsonString));
            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageFragment.present(obj);
                }
            });
        } catch (JSONException e) {
            showError("present:" + e.toString());
        }
    }


    @Override
    @JavascriptInterface
    public void pushStack(String jsonParams) {
        Logger.json("pushStack: ", jsonParams);
        try {
            JSONObject obj = new JSONObject(jsonParams);
            JSONObject context = obj.optJSONObject("context");
            if (context == null) {
                context = new JSONObject();
            }
            context.put("disableAutoPush", obj.optBoolean("disableAutoPush", false));
            obj.put("context", context);
            if (TextUtils.isEmpty(obj.optString("groupId"))) {
                if (mFragment.getStackInfo() != null) {
                    obj.put("groupId", mFragment.getStackInfo().getGroupId());
                }
            }
            super.pushStack(obj.toString());
        } catch (JSONException e) {
            showError("pushStack:" + e.toString());
        }

    }

    /**
     * 删除H5页面缓存
     */
    @JavascriptInterface
    public void removeCache(String key) {
        DataManager.getInstance().removeWebCacheStringValue(key);
    }

    /**
     * 删除h5缓存
     *
     * @param keys ["dd","kkk"]
     */
    @JavascriptInterface
    public void removeCacheByKeys(String keys) {
        try {
            // Each element is read as a string and removed in turn. A parse error stops at that
            // point but keeps the removals already made.
            JSONArray arrays = new JSONArray(keys);
            int length = arrays.length();
            if (length == 0) {
                return;
            }
            for (int i = 0; i < length; i++) {
                String keyString = arrays.getString(i);
                removeCache(keyString);
            }
        } catch (JSONException e) {
            showError("removeCacheByKeys:" + e.toString());
        }
    }

    /**
     * 请求获取第三方账号信息
     *
     * @param jsonString {"type": "weibo","action":"action:xx"}
     */
    @JavascriptInterface
    public void requestSocialAccount(String jsonString) {
        Logger.json("requestSocialAccount ", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            obj.getString("type");
            obj.getString("action");
        } catch (JSONException e) {
            showError("requestSocialAccount:" + e.toString());
        }
    }

    /**
     * @param jsonString {"action": "dd","side": 0}
     */
    @JavascriptInterface
    public void scanCard(String jsonString) {
        Logger.json("scanCard", jsonString);

    }

    /**
     * 扫描二维码
     */
    @JavascriptInterface
    public void scanQRCode(String jsonString) {
        Logger.json("scanQRCode: ", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ScanQrWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    /**
     * 设置用户信息
     *
     * @param jsonString {"userId":"aa","accessToken":"bb"}
     */
    @JavascriptInterface
    public void setAccount(String jsonString) {
        // Only id and access token are set on the new User, and both keys are required; the login
        // itself runs on the main thread.
        Logger.json("setAccount:", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            final User user = new User();
            user.setId(obj.getString("userId"));
            user.setAccessToken(obj.getString("accessToken"));
            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountManager.login(user);
                }
            });
        } catch (JSONException e) {
            showError("setAccount:" + e.toString());
        }
    }

    /**
     * 设置H5页面缓存
     */
    @JavascriptInterface
    public void setCache(String jsonString) {
        Logger.json("setCache ", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            // Both fields are required; getString also accepts numbers or booleans and stores
            // their string form.
            DataManager.getInstance().setWebCacheValue(obj.getString("key"), obj.getString("value"));
        } catch (JSONException e) {
            showError("setCache:" + e.toString());
        }

    }

    /**
     * 批量存储h5缓存
     *
     * @param keys [{"key":"dd","value","hh"},{"key":"dd","value","hh"}]
     */
    @JavascriptInterface
    public void setCacheByKeys(String keys) {
        // Each element is read as a string, so an object element becomes its JSON text and is
        // re-parsed by setCache. Every element must therefore be an object with key and value. A
        // bad element makes setCache report its own error while the loop goes on to the next one.
        try {
            JSONArray arrays = new JSONArray(keys);
            int length = arrays.length();
            if (length == 0) {
                return;
            }
            for (int i = 0; i < length; i++) {
                String keyString = arrays.getString(i);
                setCache(keyString);
            }
        } catch (JSONException e) {
            showError("setCacheByKeys:" + e.toString());
        }
    }

    /**
     * 设置左侧按钮
     */
    @JavascriptInterface
    public void setLeftButton(String jsonString) {
        Logger.json("setLeftButton: ", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            // type must be an integer and action present, otherwise nothing is posted and
            // showError reports it.
            final int type = obj.getInt("type");
            final String action = obj.getString("action");
            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageFragment.setLeftButton(type, action, true);
                }
            });
        } catch (JSONException e) {
            showError("setLeftButton:" + e.toString());
        }
    }

    /**
     * 设置页面样式
     */
    @JavascriptInterface
    public void setWebViewStyle(String jsonString) {
        Logger.json("setWebViewStyle", jsonString);
        try {
            JSONObject obj = new JSONObject(jsonString);
            // optBoolean defaults to false, so a missing key turns the full-screen style off;
            // parse errors are only printed, not passed to showError.
            final boolean fullScreenUnderNavigationBar = obj.optBoolean("fullScreenUnderNavigationBar");
            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageFragment.setWebViewStyle(fullScreenUnderNavigationBar);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void showInputPwdDialog(int length, String resultAction) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setType(InputPasswordDialog.class.getName());
        Map<String, Object> map = new HashMap<>();
        map.put("length", length);
        map.put("action", resultAction);
        dialogInfo.setMessage(JSON.toJSONString(map));
        executeRunnableOnUiThread(() -> mFragment.showDialog(dialogInfo));
    }

    /**
     * tab 小红点
     *
     * @param jsonString [{"tab": "账单","show": true}]
     */
    @JavascriptInterface
    public void showTabBarRedPoint(String jsonString) {
        Logger.json("showTabBarRedPoint", jsonString);
        try {
            // One runnable is posted per entry; a missing tab or show falls back to an empty
            // string and false. Example: [{"tab":"A","show":true}] posts a single PlaceState("A",
            // true) to RedDotUtils. A bad entry stops the loop, but entries already posted still
            // run.
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                final String tab = array.getJSONObject(i).optString("tab");
                final boolean isShow = array.getJSONObject(i).optBoolean("show");

                executeRunnableOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RedDotUtils.showRedDot(new PlaceState(tab, isShow));
                    }
                });
            }

        } catch (Exception e) {
            showError("showTabBarRedPoint:" + e.toString());
        }
    }

    /**
     * 使用自定义的相机界面拍照
     */
    @JavascriptInterface
    public void takePicture(String jsonParams) {
        Logger.json("takePicture", jsonParams);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CameraWidget(mJsBridgeHelper).exec(jsonParams);
            }
        });
    }

    /**
     * 使用系统相机拍照
     */
    @JavascriptInterface
    public void takePictureViaSysCamera(String jsonParams) {
        Logger.json("takePictureViaSysCamera", jsonParams);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SystemCameraWidget(mJsBridgeHelper).exec(jsonParams);
            }
        });
    }

    @JavascriptInterface
    public void uploadBugly(String message) {
        Logger.d(TAG, message);
        try {
            executeRunnableOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppBootstrap.onError(new Throwable(message));
                }
            });
        } catch (Exception e) {
            showError("uploadBugly:" + e.toString());
        }
    }

    /**
     * 设备信息上传
     */
    @JavascriptInterface
    public void uploadDeviceInfo(String jsonString) {
        Logger.json("uploadDeviceInfo", jsonString);
        executeRunnableOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DeviceInfoUploadWidget(mJsBridgeHelper).exec(jsonString);
            }
        });
    }

    @JavascriptInterface
    public String showAppInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("flavor:huolihuaProd");
        sb.append("<br/>");
        sb.append("Version:1.17.12");
        sb.append("<br/>");
        sb.append("VersionCode:1069");
        sb.append("<br/>");
        sb.append("js-api-version:1.1.18");
        sb.append("<br/>");
        sb.append("Builder:builder.example");
        sb.append("<br/>");
        sb.append("BuildTime:2020.08.25 18:22:33");
        return sb.toString();
    }


}
