/*
 * One selectable row in a chooser: an int i, a title and a selected flag. It is passed between
 * Android components as a Parcelable, with the fields written in that order.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectorItemInfo implements Parcelable {

    private int i;
    private String title;
    private boolean selected;

    public int getI() {
        return i;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.i);
        dest.writeString(this.title);
        // The flag is stored as one byte, 1 for true and 0 for false. The Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public SelectorItemInfo() {
    }

    protected SelectorItemInfo(Parcel in) {
        this.i = in.readInt();
        this.title = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<SelectorItemInfo> CREATOR = new Creator<SelectorItemInfo>() {
        @Override
        public SelectorItemInfo createFromParcel(Parcel source) {
            return new SelectorItemInfo(source);
        }

        @Override
        public SelectorItemInfo[] newArray(int size) {
            return new SelectorItemInfo[size];
        }
    };
}
