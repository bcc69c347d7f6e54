package im.fenqi.jd.model;

/**
 * WeChat user info reply, under the names WeChat sends.
 */
public class WxBindResp {
    private String openid;
    private String headimgurl;
    private String nickname;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}
