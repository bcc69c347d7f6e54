/*
 * Carries the texts for a QR scan screen (a title, two tips, an action string and an int type)
 * between Android components as a Parcelable. The two-argument constructor fills only title and
 * tips1. tips2 and action stay null, and type stays 0, until they are set.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanQRCode implements Parcelable {

    private String title;
    private String tips1;
    private String tips2;
    private String action;
    private int type;

    public String getAction() {
        return action;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTips1(String tips1) {
        this.tips1 = tips1;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.tips1);
        dest.writeString(this.tips2);
        dest.writeString(this.action);
        dest.writeInt(this.type);
    }

    public ScanQRCode(String title, String tips1) {
        this.title = title;
        this.tips1 = tips1;
    }

    public ScanQRCode() {
    }

    protected ScanQRCode(Parcel in) {
        this.title = in.readString();
        this.tips1 = in.readString();
        this.tips2 = in.readString();
        this.action = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<ScanQRCode> CREATOR = new Creator<ScanQRCode>() {
        @Override
        public ScanQRCode createFromParcel(Parcel source) {
            return new ScanQRCode(source);
        }

        @Override
        public ScanQRCode[] newArray(int size) {
            return new ScanQRCode[size];
        }
    };
}
