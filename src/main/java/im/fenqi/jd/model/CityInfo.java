/*
 * A city entry that adds its AreaInfo list to the code and name from PCDInfo and can cross Android
 * parcels. The parcel carries dist first and then the inherited code and name, and the Parcel
 * constructor reads them back in that order.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CityInfo extends PCDInfo implements Parcelable {
    /**
     * When Gson is set to include only exposed fields, this marks dist for both reading and
     * writing.
     */
    @Expose
    private ArrayList<AreaInfo> dist;

    public CityInfo() {
    }


    public ArrayList<AreaInfo> getDist() {
        return dist;
    }

    /**
     * Returns a new list typed as PCDInfo holding the same AreaInfo objects, so the caller gets
     * the parent type. It returns null when dist is null and an empty list when dist is empty.
     */
    public ArrayList<PCDInfo> getList() {
        ArrayList<PCDInfo> arrayList = null;
        if (dist != null) {
            arrayList = new ArrayList<>();
            for (AreaInfo areaInfo : dist) {
                arrayList.add(areaInfo);
            }
        }
        return arrayList;
    }

    public void setDist(ArrayList<AreaInfo> dist) {
        this.dist = dist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.dist);
        dest.writeInt(this.code);
        dest.writeString(this.name);
    }

    protected CityInfo(Parcel in) {
        this.dist = in.createTypedArrayList(AreaInfo.CREATOR);
        this.code = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}
