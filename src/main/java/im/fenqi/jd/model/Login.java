/*
 * Carries a login request made up of a mobile number, either a verification code or a password
 * depending on authType, and a device type, sign and uuid. It can be built empty and filled by
 * setters, built by the three-argument constructor that routes the auth code, or restored from a
 * Parcel.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Login implements Parcelable {


    /**
     * Values of authType; the three-argument constructor treats any value other than
     * AUTH_TYPE_PASSWORD, including null, as the captcha case.
     */
    public static final String AUTH_TYPE_CAPTCHA = "0";

    public static final String AUTH_TYPE_PASSWORD = "1";

    /**
     * Has no getter or setter, so it is set only by the constructors.
     */
    private String authType;

    private String mobile;

    /**
     * Gson reads and writes this field under the JSON name verifyCode instead of code.
     */
    @SerializedName("verifyCode")
    private String code;

    /**
     * Defaults to "android" and has no setter, so only the Parcel constructor can change it.
     */
    private String deviceType = "android";

    private String password;

    private String sign;

    private String uuid;

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getSign() {
        return sign;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Login() {

    }

    /**
     * Stores authCode in exactly one of password or code; for example ("1", m, "abc") sets
     * password to "abc" and leaves code null, while ("0", m, "1234") sets code.
     */
    public Login(String authType, String mobile, String authCode) {
        this.authType = authType;
        this.mobile = mobile;
        // The constant's equals is called, so a null authType reaches the else branch without a
        // NullPointerException.
        if (AUTH_TYPE_PASSWORD.equals(authType)) {
            this.password = authCode;
        } else {
            this.code = authCode;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field, or
        // the values would land in the wrong fields.
        dest.writeString(this.authType);
        dest.writeString(this.mobile);
        dest.writeString(this.code);
        dest.writeString(this.deviceType);
        dest.writeString(this.password);
        dest.writeString(this.sign);
        dest.writeString(this.uuid);
    }

    protected Login(Parcel in) {
        this.authType = in.readString();
        this.mobile = in.readString();
        this.code = in.readString();
        this.deviceType = in.readString();
        this.password = in.readString();
        this.sign = in.readString();
        this.uuid = in.readString();
    }

    public static final Parcelable.Creator<Login> CREATOR = new Parcelable.Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel source) {
            return new Login(source);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };
}
