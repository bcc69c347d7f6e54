/*
 * Describes a page to push: title, target URL, group id and a context string. It is decoded from
 * JSON and sent as a Parcelable. getUrl resolves a relative URL against the configured host, while
 * the raw URL is kept for the whitelist check.
 */
package im.fenqi.module.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import im.fenqi.module.js.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class StackInfo implements Parcelable{

    private String title;
    private String url;
    private String groupId;
    private String context;

    public static StackInfo DecodeFromJson(JSONObject jsonObject) throws JSONException {
        StackInfo item = new StackInfo();
        // title is optional, and optString returns an empty string when it is absent; url is
        // required; groupId and context are passed null as their fallback.
        item.setTitle(jsonObject.optString("title"));
        item.setUrl(jsonObject.getString("url"));
        item.setGroupId(Json.optString(jsonObject, "groupId", null));
        item.setContext(Json.optString(jsonObject, "context", null));
        return item;
    }

    /**
     * A null URL yields the bare host. A relative "page/a" gets a leading slash and becomes host +
     * "/page/a", while "/page/a" gets just the host in front. Anything starting with "http" (https
     * included) or with the Android asset prefix is returned unchanged.
     */
    protected String getAbsoluteUri(String url) {
        String destUrl = url;
        if (destUrl == null) {
            return AppConfig.getInstance().getHost();
        }
        if (!destUrl.startsWith("http") && !destUrl.startsWith("file:///android_asset/")) {
            // file:///android_asset/ 开头的是本地文件，不需要改变;其他的不是以 http 开头的都加上host
            if (!destUrl.startsWith("/")) {
                destUrl = "/" + destUrl;
            }
            destUrl = AppConfig.getInstance().getHost() + destUrl;
        }
        return destUrl;
    }

    public String getContext() {
        return context;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return getAbsoluteUri(url);
    }

    /**
     * Checks the stored URL as given, not the host-resolved form that getUrl returns.
     */
    public boolean isInWhiteList() {
        return AppConfig.getInstance().isInWhiteList(url);
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "title:" + title + " url:" + url + " groupId:" + groupId + " context:" + context;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order title, url, groupId, context must match the private Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.groupId);
        dest.writeString(this.context);
    }

    public static final Parcelable.Creator<StackInfo> CREATOR = new Parcelable.Creator<StackInfo>() {
        @Override public StackInfo createFromParcel(Parcel source) {
            return new StackInfo(source);
        }

        @Override public StackInfo[] newArray(int size) {
            return new StackInfo[size];
        }
    };

    private StackInfo(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.groupId = in.readString();
        this.context = in.readString();
    }

    public StackInfo() {
    }
}
