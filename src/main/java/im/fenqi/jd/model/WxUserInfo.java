/*
 * Ties an app id and user id to the WeChat account details from a bind response, or records that
 * binding was skipped, and lets the result travel between Android components as a Parcelable.
 * create builds an instance from a WxBindResp. writeToParcel and the protected Parcel constructor
 * move the seven fields in one fixed order, and CREATOR rebuilds instances.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WxUserInfo implements Parcelable {
    private String appId;
    private String userId;
    private String id;
    private String headImageUrl;
    private String nickName;
    private String unionId;
    private boolean skipped;

    /**
     * appId, userId and skipped are always copied. The four account fields are filled from
     * wxBindResp only when skipped is false and wxBindResp is not null; otherwise they stay null.
     * For example, create(a, u, resp, true) ignores resp entirely and returns an instance whose
     * id, headImageUrl, nickName and unionId are all null.
     */
    public static WxUserInfo create(String appId, String userId, WxBindResp wxBindResp, boolean skipped) {
        WxUserInfo wxUserInfo = new WxUserInfo();
        wxUserInfo.setAppId(appId);
        wxUserInfo.setUserId(userId);
        wxUserInfo.setSkipped(skipped);
        if (!skipped && wxBindResp != null) {
            // The openid from the response is stored as this object's id.
            wxUserInfo.setId(wxBindResp.getOpenid());
            wxUserInfo.setHeadImageUrl(wxBindResp.getHeadimgurl());
            wxUserInfo.setNickName(wxBindResp.getNickname());
            wxUserInfo.setUnionId(wxBindResp.getUnionid());
        }
        return wxUserInfo;
    }


    public WxUserInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "WxUserInfo{" +
                "appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", id='" + id + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", unionId='" + unionId + '\'' +
                ", skipped=" + skipped +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must equal the read order in WxUserInfo(Parcel). skipped goes last as
        // one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.id);
        dest.writeString(this.headImageUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.unionId);
        dest.writeByte(this.skipped ? (byte) 1 : (byte) 0);
    }

    protected WxUserInfo(Parcel in) {
        this.appId = in.readString();
        this.userId = in.readString();
        this.id = in.readString();
        this.headImageUrl = in.readString();
        this.nickName = in.readString();
        this.unionId = in.readString();
        this.skipped = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the exact name CREATOR to unmarshal a WxUserInfo.
     */
    public static final Creator<WxUserInfo> CREATOR = new Creator<WxUserInfo>() {
        @Override
        public WxUserInfo createFromParcel(Parcel source) {
            return new WxUserInfo(source);
        }

        @Override
        public WxUserInfo[] newArray(int size) {
            return new WxUserInfo[size];
        }
    };
}
