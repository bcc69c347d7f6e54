/*
 * Represents an option in a two-level choice list: a numeric value with its description, a
 * selection flag, and an optional list of child Industry options. It can be written to and
 * restored from a Parcel, and the child list is carried along recursively.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Industry implements Parcelable {

    private boolean isSelected;
    private int value;
    private String valueDescription;
    private List<Industry> secondaryData;

    /**
     * Leaves isSelected false and secondaryData null until set.
     */
    public Industry(int value, String valueDescription) {
        this.value = value;
        this.valueDescription = valueDescription;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    public List<Industry> getSecondaryData() {
        return secondaryData;
    }

    public void setSecondaryData(List<Industry> secondaryData) {
        this.secondaryData = secondaryData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte, 1 for true and 0 for false, and read back as true for
        // any non-zero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.value);
        dest.writeString(this.valueDescription);
        // Writes each child Industry through the same Parcelable code, so nested levels are
        // written recursively.
        dest.writeList(this.secondaryData);
    }

    protected Industry(Parcel in) {
        this.isSelected = in.readByte() != 0;
        this.value = in.readInt();
        this.valueDescription = in.readString();
        // A new list is created before readList fills it, so after unparcelling this field is
        // never null even if it was null when written.
        this.secondaryData = new ArrayList<Industry>();
        // Industry's class loader is passed so readList can find the CREATOR of the nested
        // Industry items.
        in.readList(this.secondaryData, Industry.class.getClassLoader());
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel source) {
            return new Industry(source);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };
}
