/*
 * Carries one signed-in user's profile and session values (id, name, mobile, ID number, bank card
 * account, type and tag, two flags, app id, access token, source) and lets the whole object cross
 * Android component boundaries as a Parcelable. writeToParcel flattens the twelve fields in a
 * fixed order, the protected Parcel constructor reads them back in that same order, and CREATOR
 * hands that constructor to Android. toString lists every field.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class User implements Parcelable {
    /**
     * These are the two userTag values named by this class. A User built by either public
     * constructor starts with userTag set to JD.
     */
    public static final String JD = "JDCL";
    public static final String NEW = "LITTLE_WHITE";

    /**
     * The annotation has source retention, so the compiler discards it and it has no effect at
     * runtime. It declares no list of allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserTag {
    }

    public static final String TAG = "User";

    private String id;
    private String name;
    private String mobile;
    private String idNumber;
    private String bankCardAccount;
    private String userType;
    // JDCL: 老用户，LITTLE_WHITE: 新用户
    @UserTag
    private String userTag = JD;
    private boolean existTransPassword;
    private boolean needUpdateId;
    private String appId;
    private String accessToken;
    private String source;


    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getBankCardAccount() {
        return bankCardAccount;
    }

    public String getId() {
        return id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isExistTransPassword() {
        return existTransPassword;
    }

    public boolean isNeedUpdateId() {
        return needUpdateId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBankCardAccount(String bankCardAccount) {
        this.bankCardAccount = bankCardAccount;
    }

    public void setExistTransPassword(boolean existTransPassword) {
        this.existTransPassword = existTransPassword;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedUpdateId(boolean needUpdateId) {
        this.needUpdateId = needUpdateId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", bankCardAccount='" + bankCardAccount + '\'' +
                ", userType='" + userType + '\'' +
                ", userTag='" + userTag + '\'' +
                ", existTransPassword=" + existTransPassword +
                ", needUpdateId=" + needUpdateId +
                ", appId='" + appId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format and must match User(Parcel) line for line. A new
        // field has to be added at the same position in both methods.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.idNumber);
        dest.writeString(this.bankCardAccount);
        dest.writeString(this.userType);
        dest.writeString(this.userTag);
        // Each boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.existTransPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needUpdateId ? (byte) 1 : (byte) 0);
        dest.writeString(this.appId);
        dest.writeString(this.accessToken);
        dest.writeString(this.source);
    }

    /**
     * Leaves every field null or false except userTag, which starts as JD.
     */
    public User() {
    }

    /**
     * Sets only id. Every other field keeps the same defaults as the no-argument constructor.
     */
    public User(String id) {
        this.id = id;
    }

    protected User(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.idNumber = in.readString();
        this.bankCardAccount = in.readString();
        this.userType = in.readString();
        // The field initializer sets userTag to JD first, but this read replaces it with whatever
        // was written, null included.
        this.userTag = in.readString();
        this.existTransPassword = in.readByte() != 0;
        this.needUpdateId = in.readByte() != 0;
        this.appId = in.readString();
        this.accessToken = in.readString();
        this.source = in.readString();
    }

    /**
     * Android looks up this field by the exact name CREATOR. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
