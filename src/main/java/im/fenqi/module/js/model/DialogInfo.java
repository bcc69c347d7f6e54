/*
 * Holds a dialog request decoded from a JSON object and reacts to its two buttons. A button press
 * first passes that button's script string to the fragment's executeJs, skipping it when the
 * string is empty or null. It then settles the attached IJsResult with confirm or cancel, if one
 * is set. Decoding always leaves jsResult null, so setJsResult must be called afterwards for a
 * result to be settled.
 */
package im.fenqi.module.js.model;

import android.text.TextUtils;

import im.fenqi.module.js.BaseWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfo {

    public static final String API_ERROR = "api_error";
    private String type;
    private String message;
    private String okAction;
    private String cancelAction;
    private IJsResult jsResult;

    public String getCancelAction() {
        return cancelAction;
    }

    public IJsResult getJsResult() {
        return jsResult;
    }

    public String getMessage() {
        return message;
    }

    public String getOkAction() {
        return okAction;
    }

    public String getType() {
        return type;
    }

    /**
     * The script step comes before the result check, so the cancel script still runs when no
     * IJsResult is attached.
     */
    public void onClickCancelButton(BaseWebFragment fragment) {
        if (!TextUtils.isEmpty(cancelAction)) {
            fragment.executeJs(cancelAction);
        }
        if (jsResult == null) {
            return;
        }
        jsResult.cancel();
    }

    public void onClickOkButton(BaseWebFragment fragment) {
        if (!TextUtils.isEmpty(okAction)) {
            fragment.executeJs(okAction);
        }

        if (jsResult == null) {
            return;
        }
        jsResult.confirm();
    }

    public void setCancelAction(String cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setJsResult(IJsResult jsResult) {
        this.jsResult = jsResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkAction(String okAction) {
        this.okAction = okAction;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static DialogInfo DecodeFromJson(JSONObject json) throws JSONException {
        DialogInfo dialogInfo = new DialogInfo();
        // "default" is passed as the fallback value for a missing type.
        dialogInfo.setType(Json.optString(json, "type", "default"));
        // message, okAction and cancelAction are required keys; getString throws JSONException
        // when any of them is absent, so the whole decode fails.
        dialogInfo.setMessage(json.getString("message"));
        dialogInfo.setOkAction(json.getString("okAction"));
        dialogInfo.setCancelAction(json.getString("cancelAction"));
        dialogInfo.setJsResult(null);

        return dialogInfo;
    }
}
