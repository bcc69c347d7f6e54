/*
 * Holds the content of one share request (link, title, description, picture link, action string
 * and an integer share type) and lets it travel between Android components as a Parcelable.
 * Callers fill it through the no-argument constructor and setters. writeToParcel and the protected
 * Parcel constructor move the six fields in one fixed order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Share implements Parcelable {
    public static final int TYPE_WECHAT_FRIENDS = 0;
    public static final int TYPE_WECHAT_MOMENT = 1;
    public static final int TYPE_QRCODE = 2;

    /**
     * Expected to hold one of the TYPE_ constants. An instance whose type is never set holds 0,
     * the same value as TYPE_WECHAT_FRIENDS.
     */
    private int type;
    private String webUrl;
    private String title;
    private String desc;
    private String picUrl;
    private String action;

    public Share() {
    }

    public String getAction() {
        return action;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Share(Parcel). Swapping two lines
        // would load each value into the wrong field when the object is read back.
        dest.writeInt(this.type);
        dest.writeString(this.webUrl);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.picUrl);
        dest.writeString(this.action);
    }

    /**
     * Android finds this field by the exact name CREATOR when it unmarshals a Share, so the name
     * must not change.
     */
    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };

    protected Share(Parcel in) {
        this.type = in.readInt();
        this.webUrl = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.picUrl = in.readString();
        this.action = in.readString();
    }

}
