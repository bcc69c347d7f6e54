/*
 * The entry type CityInfo lists in dist, a code and name inherited from PCDInfo that can cross
 * Android parcels. writeToParcel writes the code and then the name, and the Parcel constructor
 * reads them back in that order.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaInfo extends PCDInfo implements Parcelable {


    public AreaInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getCode());
        dest.writeString(getName());
    }

    protected AreaInfo(Parcel in) {
        setCode(in.readInt());
        setName(in.readString());
    }

    public static final Parcelable.Creator<AreaInfo> CREATOR = new Parcelable.Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel source) {
            return new AreaInfo(source);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };
}
