/*
 * Holds an image upload request: target URL, an int type, the JavaScript function to call when
 * done, and the image paths. setImages uses LocalImageHelper to rewrite private local image paths
 * into local form. callback hands a result string to that function in the web view. The object is
 * passed between components as a Parcelable.
 */
package im.fenqi.module.js.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;

import im.fenqi.module.js.JsLog;
import im.fenqi.module.js.JsWebView;
import im.fenqi.module.js.LocalImageHelper;

public class UploadImagesInfo implements Parcelable {
    private String url;
    private int type;
    private String action;
    private String[] images;

    public String getAction() {
        return action;
    }

    public String[] getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Keeps the caller's array and rewrites its entries in place, so the caller sees the converted
     * paths too; images must not be null because its length is read.
     */
    public void setImages(String[] images) {
        this.images = images;
        for (int i = 0; i < images.length; i++) {
            String image = this.images[i];
            if (LocalImageHelper.isPrivateLocalImage(image)) {
                this.images[i] = LocalImageHelper.toLocalImage(image);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Always passes a String, so execJs inserts it between the quotes without escaping.
     */
    public void callback(JsWebView webView, String images) {

        execJs(webView, images);
    }

    private void execJs(JsWebView webView, Object params) {
        String format = this.action + "('%s')";
        // Values that are not strings are serialized to JSON with backslashes doubled and single
        // quotes escaped so they fit inside the single-quoted argument.
        String js = params instanceof String ? String.format(format, params) : String.format(format, JSON.toJSONString(params).replace("\\", "\\\\").replace("'", "\\'"));
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                JsLog.debug(value);
            }

        });

    }

    public UploadImagesInfo() {
    }

    public static final Parcelable.Creator<UploadImagesInfo> CREATOR = new Parcelable.Creator<UploadImagesInfo>() {
        @Override
        public UploadImagesInfo createFromParcel(Parcel source) {
            return new UploadImagesInfo(source);
        }

        @Override
        public UploadImagesInfo[] newArray(int size) {
            return new UploadImagesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.action);
        dest.writeStringArray(this.images);
    }

    /**
     * Reads url, type, action and images in write order; restored images bypass setImages, so no
     * path conversion runs again.
     */
    protected UploadImagesInfo(Parcel in) {
        this.url = in.readString();
        this.type = in.readInt();
        this.action = in.readString();
        this.images = in.createStringArray();
    }
}
