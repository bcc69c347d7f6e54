package im.fenqi.jd.model;

/**
 * Login password reset request. Next to the new password it carries one proof: a token, a captcha
 * code (authType "0") or the old password (authType "1").
 */
public class LoginPasswordResetInfo {
    private String userId;
    private String mobile;
    private String authType;
    private String password;
    private String code;
    private String token;
    private String newPassword;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
