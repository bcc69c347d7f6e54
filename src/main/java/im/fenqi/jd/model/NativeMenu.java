/*
 * Holds one menu entry (title, group, url, icon, integer ic and action) that can be passed between
 * Android components through a Parcel. Callers build it with the no-arg or title constructor and
 * then use setters. getGroup falls back to DEFAULT when no group is set. getIcon turns a relative
 * icon path into a full address using the "host_web" build value from DataManager. writeToParcel
 * and the Parcel constructor must keep the same field order, and Android uses CREATOR to rebuild
 * instances.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import im.fenqi.jd.account.DataManager;

public class NativeMenu implements Parcelable {

    private String title;
    private String group;
    private String url;
    private String icon;
    private int ic;
    private String action;

    public static final String ACTION_OPEN_VIA_BROWSER = "action:open_via_browser";
    public static final String ACTION_DEBUG = "action:debug";
    public static final String ACTION_CONFIG_TAB = "action:tab";
    public static final String ACTION_SCAN_QR = "action:scan_qr";

    public static final int MAX_TABS = 4;

    public static final String DEFAULT = "default";
    public static final String TAB = "tab";

    public String getAction() {
        return action;
    }

    /**
     * A null or empty group is reported as DEFAULT, so entries without a group all fall into one
     * bucket.
     */
    public String getGroup() {
        return TextUtils.isEmpty(group) ? DEFAULT : group;
    }

    public int getIc() {
        return ic;
    }

    /**
     * Returns null for a null or empty icon. A value starting with "http" is returned unchanged.
     * Otherwise every "//" is collapsed to "/" and the "host_web" prefix is put in front, so
     * "img//a.png" becomes prefix + "img/a.png". The rewritten value is stored back into the
     * field, so a later call starts from it and a later writeToParcel sends it.
     */
    public String getIcon() {
        if (!TextUtils.isEmpty(icon)) {
            if (!icon.startsWith("http")) {
                icon = DataManager.getInstance().getBuildConfigValue("host_web") +
                        icon.replaceAll("//", "/");
            }
            return icon;
        }

        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final Creator<NativeMenu> CREATOR = new Creator<NativeMenu>() {
        @Override
        public NativeMenu createFromParcel(Parcel source) {
            return new NativeMenu(source);
        }

        @Override
        public NativeMenu[] newArray(int size) {
            return new NativeMenu[size];
        }
    };

    public NativeMenu(String title) {
        this.title = title;
    }

    public NativeMenu() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.group);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeInt(this.ic);
        dest.writeString(this.action);
    }

    protected NativeMenu(Parcel in) {
        this.title = in.readString();
        this.group = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
        this.ic = in.readInt();
        this.action = in.readString();
    }
}
