/*
 * Holds an address book for one app, user and device, with a list of Address entries, and carries
 * it across Android parcels. writeToParcel and the Parcel constructor must keep the same order
 * (appId, userId, deviceId, contents), because the reader takes values back by position, and
 * CREATOR builds instances through that constructor.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddressBook implements Parcelable {
    private String appId;
    private String userId;
    private String deviceId;

    private List<Address> contents;

    public AddressBook() {
    }

    public String getAppId() {
        return appId;
    }

    public List<Address> getContents() {
        return contents;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContents(List<Address> contents) {
        this.contents = contents;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.deviceId);
        // A null list is written as length -1, which createTypedArrayList reads back as null. Each
        // Address is written through its own writeToParcel and rebuilt by Address.CREATOR.
        dest.writeTypedList(this.contents);
    }

    protected AddressBook(Parcel in) {
        this.appId = in.readString();
        this.userId = in.readString();
        this.deviceId = in.readString();
        this.contents = in.createTypedArrayList(Address.CREATOR);
    }

    public static final Parcelable.Creator<AddressBook> CREATOR = new Parcelable.Creator<AddressBook>() {
        @Override
        public AddressBook createFromParcel(Parcel source) {
            return new AddressBook(source);
        }

        @Override
        public AddressBook[] newArray(int size) {
            return new AddressBook[size];
        }
    };
}
