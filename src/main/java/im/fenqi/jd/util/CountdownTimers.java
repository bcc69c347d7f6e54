/*
 * Holds four process-wide CountDownHelper instances: one for the login captcha, one for the login
 * password reset and two for the mobile-change steps. Each is created lazily on first request with
 * a 60000 ms total and a 1000 ms tick, so the countdown is 60 one-second steps. Every caller of
 * the same getter receives the same instance, and each helper is built with its own name string.
 */
package im.fenqi.jd.util;

import im.fenqi.common.utils.CountDownHelper;

public class CountdownTimers {

    /**
     * volatile lets the unsynchronized first null check in a getter see a fully constructed helper
     * that another thread published.
     */
    private static volatile CountDownHelper captchaTimer;

    private static volatile CountDownHelper loginPasswordResetTimer;

    private static volatile CountDownHelper mobileChangeTimer1;

    private static volatile CountDownHelper mobileChangeTimer2;

    /**
     *
     * @return 登陆 - 获取验证码
     */
    public static CountDownHelper getCaptchaTimer() {
        // Double-checked locking: the outer check skips the lock once the timer exists, and the
        // inner check stops two threads that both saw null from creating two helpers.
        if (captchaTimer == null) {
            synchronized (CountdownTimers.class) {
                if (captchaTimer == null) {
                    captchaTimer = new CountDownHelper("login", 60000, 1000);
                }
            }
        }
        return captchaTimer;
    }

    /**
     *
     * @return 忘记登陆密码 - 发送验证码
     */
    public static CountDownHelper getLoginPasswordResetTimer() {
        if (loginPasswordResetTimer == null) {
            synchronized (CountdownTimers.class) {
                if (loginPasswordResetTimer == null) {
                    loginPasswordResetTimer = new CountDownHelper("LoginPasswordReset", 60000, 1000);
                }
            }
        }
        return loginPasswordResetTimer;
    }

    /**
     *
     * @return 更换手机号 - 发送验证码
     */
    public static CountDownHelper getMobileChangeTimer1() {
        if (mobileChangeTimer1 == null) {
            synchronized (CountdownTimers.class) {
                if (mobileChangeTimer1 == null) {
                    // The two mobile-change timers get different names, so each step has its own
                    // helper rather than sharing one.
                    mobileChangeTimer1 = new CountDownHelper("MobileChange1", 60000, 1000);
                }
            }
        }
        return mobileChangeTimer1;
    }

    /**
     *
     * @return 更换手机号 - 发送验证码
     */
    public static CountDownHelper getMobileChangeTimer2() {
        if (mobileChangeTimer2 == null) {
            synchronized (CountdownTimers.class) {
                if (mobileChangeTimer2 == null) {
                    mobileChangeTimer2 = new CountDownHelper("MobileChange2", 60000, 1000);
                }
            }
        }
        return mobileChangeTimer2;
    }

}
