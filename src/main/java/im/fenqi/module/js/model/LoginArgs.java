/*
 * Carries login state between screens: whether a re-login happened, whether the UI should refresh,
 * and a flag naming the screen that asked. The flag is the requesting fragment's class string.
 * needUpdateUi matches that flag against a fragment to decide whether the fragment must update.
 * The object travels as a Parcelable.
 */
package im.fenqi.module.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import im.fenqi.module.js.BaseWebFragment;

public class LoginArgs implements Parcelable {
    private boolean relogin;
    private boolean refresh;
    /**
     * Built with Class.toString, so it reads as "class " followed by the full class name.
     */
    private String flag;

    /**
     * refresh starts false in every constructor, so needUpdateUi stays false until
     * setRefresh(true) is called.
     */
    public LoginArgs(boolean relogin) {
        this.relogin = relogin;
        this.flag = null;
    }

    public LoginArgs(boolean relogin, String flag) {
        this.relogin = relogin;
        this.flag = flag;
    }

    public LoginArgs(boolean relogin, Fragment fragment) {
        this.relogin = relogin;
        this.flag = fragment.getClass().toString();
    }

    public LoginArgs(boolean relogin, BaseWebFragment fragment) {
        this.relogin = relogin;
        this.flag = fragment.getClass().toString();
    }

    public String getFlag() {
        return flag;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isRelogin() {
        return relogin;
    }

    /**
     * True only when relogin and refresh are both set, the fragment is non-null and its class
     * string equals flag; a null flag never matches.
     */
    public boolean needUpdateUi(Fragment fragment) {
        return relogin && refresh && fragment != null && fragment.getClass().toString().equals(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }

    @Override
    public String toString() {
        // flag is left out of this text.
        return "relogin:" + relogin + " refresh:" + refresh;
    }

    public static final Parcelable.Creator<LoginArgs> CREATOR = new Parcelable.Creator<LoginArgs>() {
        public LoginArgs createFromParcel(Parcel source) {
            return new LoginArgs(source);
        }

        public LoginArgs[] newArray(int size) {
            return new LoginArgs[size];
        }
    };

    protected LoginArgs(Parcel in) {
        this.relogin = in.readByte() != 0;
        this.refresh = in.readByte() != 0;
        this.flag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes as one byte, 1 or 0, in the order relogin, refresh, then flag, and the
        // Parcel constructor reads them back in that order.
        dest.writeByte(this.relogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refresh ? (byte) 1 : (byte) 0);
        dest.writeString(this.flag);
    }
}
