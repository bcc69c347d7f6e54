// Stand-in for the HMS game SDK (not served by any registry): client of the GameBox buoy service. That remote
// service can't be had, so this client answers every request at once through the callback it is given.
package sdk.games.buoy.client.core.api.remote;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.games.buoy.client.log.BuoyLog;

public class GameboxBuoyClient {
    private static final String TAG = "GameboxBuoyClient";

    private static final GameboxBuoyClient INSTANCE = new GameboxBuoyClient();

    private BuoyEventListener resumeListener;

    private BuoyEventListener dismissListener;

    private BuoyDialogManager.ResultCallback switchAccountCallback;

    /**
     * The "isNeedRed" value answered by getBuoyRedInfo; 0 asks for the red dot.
     */
    private int needRed = 1;

    public static GameboxBuoyClient getInstance() {
        return INSTANCE;
    }

    public void setNeedRed(int needRed) {
        this.needRed = needRed;
    }

    /**
     * Answers success (retCode 0). No remote window stays open, so the resume listener follows at
     * once, as when the player leaves the buoy window.
     */
    public void showBuoyWindow(Context context, BuoyRequest.Callback callback, int source, String appId,
                               String appKey, String accessToken) {
        BuoyLog.info(TAG, "showBuoyWindow source:" + source + ", appId:" + appId);
        callback.onResult(0, answer("retCode", 0));
        if (resumeListener != null) {
            resumeListener.onEvent();
        }
    }

    public void finishBuoy(Context context, BuoyRequest.Callback callback, String appId, String appKey,
                           String accessToken) {
        BuoyLog.info(TAG, "finishBuoy appId:" + appId);
        callback.onResult(0, answer("retCode", 0));
    }

    public void getBuoyRedInfo(Context context, BuoyRequest.Callback callback, String appId, String appKey,
                               String accessToken) {
        BuoyLog.info(TAG, "getBuoyRedInfo appId:" + appId);
        callback.onResult(0, answer("isNeedRed", needRed));
    }

    public void setResumeListener(BuoyEventListener listener) {
        this.resumeListener = listener;
    }

    public void setDismissListener(BuoyEventListener listener) {
        this.dismissListener = listener;
    }

    public void setSwitchAccountCallback(BuoyDialogManager.ResultCallback callback) {
        this.switchAccountCallback = callback;
    }

    private static String answer(String key, int value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
