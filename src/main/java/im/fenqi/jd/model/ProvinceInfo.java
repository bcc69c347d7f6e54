/*
 * A province entry: PCDInfo's code and name plus the list of its cities. It is Parcelable, so a
 * province and its CityInfo list can be passed between Android components.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProvinceInfo extends PCDInfo implements Parcelable {

    private ArrayList<CityInfo> city;

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<CityInfo> getCity() {
        return city;
    }

    /**
     * Copies the city references into a new list typed as PCDInfo, so callers can handle this
     * level's children through the base type. Returns null when city is null and an empty list
     * when it is empty.
     */
    public ArrayList<PCDInfo> getList() {
        ArrayList<PCDInfo> pcdList = null;

        if (city != null) {
            pcdList = new ArrayList<>();

            for (CityInfo cityInfo : city) {
                pcdList.add(cityInfo);
            }
        }

        return pcdList;
    }

    public void setCity(ArrayList<CityInfo> city) {
        this.city = city;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.city);
        dest.writeInt(this.code);
        dest.writeString(this.name);
    }

    public ProvinceInfo() {}

    protected ProvinceInfo(Parcel in) {
        this.city = in.createTypedArrayList(CityInfo.CREATOR);
        this.code = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<ProvinceInfo> CREATOR = new Creator<ProvinceInfo>() {
        @Override
        public ProvinceInfo createFromParcel(Parcel source) {
            return new ProvinceInfo(source);
        }

        @Override
        public ProvinceInfo[] newArray(int size) {
            return new ProvinceInfo[size];
        }
    };
}
