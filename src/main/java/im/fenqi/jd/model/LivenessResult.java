/*
 * Holds the outcome of a liveness check, made up of a success flag, a delta string and a map of
 * named image strings, and can pass between components as a Parcelable. getImageBest and
 * getImageEnv read two specific keys from that map.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LivenessResult implements Parcelable {

    public boolean isSuccess() {
        return success;
    }

    public String getDelta() {
        return delta;
    }

    public HashMap<String, String> getImages() {
        return images;
    }

    /**
     * Starts with an empty map, so the image getters return null rather than failing before
     * setImages is called.
     */
    public LivenessResult() {
        this.images = new HashMap<>();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setImages(HashMap<String, String> images) {
        this.images = images;
    }

    /**
     * Returns null both when the map itself is null (after setImages(null)) and when it has no
     * image_best entry.
     */
    public String getImageBest() {
        if (images == null) {
            return null;
        }
        return images.get("image_best");
    }

    public String getImageEnv() {
        if (images == null) {
            return null;
        }
        return images.get("image_env");
    }

    private boolean success;
    private String delta;
    private HashMap<String, String> images;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.delta);
        // The map goes through Java serialization, so the Parcel constructor casts the result back
        // to HashMap; the order success, delta, images must match the read order.
        dest.writeSerializable(this.images);
    }

    protected LivenessResult(Parcel in) {
        this.success = in.readByte() != 0;
        this.delta = in.readString();
        this.images = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<LivenessResult> CREATOR = new Parcelable.Creator<LivenessResult>() {
        @Override
        public LivenessResult createFromParcel(Parcel source) {
            return new LivenessResult(source);
        }

        @Override
        public LivenessResult[] newArray(int size) {
            return new LivenessResult[size];
        }
    };
}
