package im.fenqi.jd.model;

/**
 * Whether a login password reset needs verification. When result is false, token stands in for
 * the verification.
 */
public class LoginPasswordResetCheckNeedInfo {
    private boolean result;
    private String token;

    public boolean isResult() {
        return result;
    }

    public String getToken() {
        return token;
    }
}
