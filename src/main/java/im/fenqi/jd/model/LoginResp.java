package im.fenqi.jd.model;

/**
 * Login reply: the account id, its access token, the mobile and the user source. Each stays null
 * until set.
 */
public class LoginResp {
    private String userId;
    private String token;
    private String mobile;
    private String source;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSource() {
        return source;
    }
}
