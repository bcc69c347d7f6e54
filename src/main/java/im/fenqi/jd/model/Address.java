package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an AddressBook. No caller reads a field of it yet, so nothing is parcelled.
 */
public class Address implements Parcelable {

    public Address() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields: the entry takes no room in the Parcel.
    }

    protected Address(Parcel in) {
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
