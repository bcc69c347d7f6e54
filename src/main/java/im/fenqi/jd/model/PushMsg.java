/*
 * Carries a push message's alert text, action and scheme as a Parcelable, written and read back in
 * that order. ACTION_DEFAULT is a fixed action value for callers to use. Nothing here applies it
 * when action is null.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMsg implements Parcelable {

    private String alert;
    private String action;
    private String scheme;

    public static final String ACTION_DEFAULT = "MDXIM_STATUS";

    public String getAction() {
        return action;
    }

    public String getAlert() {
        return alert;
    }

    public String getScheme() {
        return scheme;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alert);
        dest.writeString(this.action);
        dest.writeString(this.scheme);
    }

    public PushMsg() {
    }

    protected PushMsg(Parcel in) {
        this.alert = in.readString();
        this.action = in.readString();
        this.scheme = in.readString();
    }

    public static final Creator<PushMsg> CREATOR = new Creator<PushMsg>() {
        @Override
        public PushMsg createFromParcel(Parcel source) {
            return new PushMsg(source);
        }

        @Override
        public PushMsg[] newArray(int size) {
            return new PushMsg[size];
        }
    };
}
