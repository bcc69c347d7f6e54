/*
 * Carries an image-picker request: how many images, whether thumbnails are wanted, and the name of
 * a JavaScript function to call back. It is decoded from JSON and passed between components as a
 * Parcelable. Once images are picked, callback serializes them and invokes that function in the
 * web view.
 */
package im.fenqi.module.js.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;

import im.fenqi.module.js.JsLog;
import im.fenqi.module.js.JsWebView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagesChooserInfo implements Parcelable {

    private int count;
    private String action;
    private boolean thumb;

    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public boolean isThumb() {
        return thumb;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

    /**
     * Only logs when count is below 1, so a request decoded with count 0 never gets an answer.
     */
    public void callback(JsWebView webView, ArrayList<ImageInfo> images) {
        if (count < 1) {
            JsLog.error("callback error! just one image!");
            return;
        }
        execJs(webView, images);
    }

    private void execJs(JsWebView webView, Object params) {
        String format = this.action + "('%s')";
        // Strings are inserted as they are; anything else becomes JSON text with backslashes
        // doubled and single quotes escaped so it survives inside the single-quoted argument. With
        // action "onPick" and JSON ["a'b"], the script is onPick('["a\'b"]').
        String js = params instanceof String ? String.format(format, params) : String.format(format, JSON.toJSONString(params).replace("\\", "\\\\").replace("'", "\\'"));
        // The value the script returns is only logged.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                JsLog.debug(value);
            }

        });

    }

    public static ImagesChooserInfo DecodeFromJson(JSONObject jsonObject) throws JSONException {
        ImagesChooserInfo s = new ImagesChooserInfo();
        s.setCount(jsonObject.getInt("count"));
        s.setAction(jsonObject.getString("action"));
        // thumb is optional and defaults to false; count and action are required.
        s.setThumb(jsonObject.optBoolean("thumb", false));
        return s;
    }

    public static final Parcelable.Creator<ImagesChooserInfo> CREATOR = new Parcelable.Creator<ImagesChooserInfo>() {
        public ImagesChooserInfo createFromParcel(Parcel source) {
            return new ImagesChooserInfo(source);
        }

        public ImagesChooserInfo[] newArray(int size) {
            return new ImagesChooserInfo[size];
        }
    };

    public ImagesChooserInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: count, action, then thumb as a
     * boxed Boolean.
     */
    protected ImagesChooserInfo(Parcel in) {
        this.count = in.readInt();
        this.action = in.readString();
        this.thumb = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.action);
        dest.writeValue(this.thumb);
    }
}
