package im.fenqi.jd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import im.fenqi.jd.AppDriver;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DatabaseManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.User;
import im.fenqi.jd.ui.agreement.PrivacyActivity;
import im.fenqi.jd.ui.login.LoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Logging in from the app's start, and being sent back to the login screen. */
public class LoginTest extends AppTest {

    /**
     * From the launcher to the login screen: the guide and the privacy consent (each asked while
     * not yet given in this JVM's preferences) and the login gate of the home route.
     */
    private static AppDriver openLogin() throws Exception {
        if (AccountManager.isLogin()) {
            AccountManager.logout();
        }
        AppDriver app = new AppDriver();
        app.start();
        if (app.current().findViewById(app.find("vp_ad").getId()).isShown()) {
            app.swipe("vp_ad");
            app.swipe("vp_ad");
            app.tap("btn_confirm");
        }
        await(app, () -> app.current() instanceof PrivacyActivity || app.current() instanceof LoginActivity);
        if (app.current() instanceof PrivacyActivity) {
            app.tap("btn_yes");
            await(app, () -> app.current() instanceof LoginActivity);
        }
        return app;
    }

    /** Lets time pass for the driver until the condition holds. */
    private static void await(AppDriver app, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !safe(condition); i++) {
            app.waitFor(50);
        }
        assertTrue("timed out on " + app.describe(), condition.call());
    }

    private static boolean safe(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Throwable e) {
            return false;
        }
    }

    @Test
    public void codeLoginRefusesWrongCodeThenLandsHome() throws Exception {
        String mobile = "13700000005";
        AppDriver app = openLogin();
        app.type("account_edit", mobile);
        app.tap("tv");
        await(app, () -> backend.lastCode(mobile, null) != null);
        String code = backend.lastCode(mobile, null);
        await(app, () -> app.describe().contains("秒后重发"));

        app.type("captcha_edit", code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1));
        app.tap("agreement_check");
        app.tap("login_button");
        await(app, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(AccountManager.isLogin());

        app.type("captcha_edit", code);
        app.waitFor(500); // taps within 500 ms of the last one are dropped
        app.tap("login_button");
        await(app, () -> app.current() instanceof MainActivity);
        User kept = DatabaseManager.getInstance().load("User", User.class);
        assertEquals(mobile, kept.getMobile());
        assertTrue(AccountManager.isLogin());
    }

    @Test
    public void passwordLoginNeedsConsentAndLandsHome() throws Exception {
        AppDriver app = openLogin();
        app.tap("register_view");
        app.type("account_edit", "13800000001");
        app.type("password_edit", "test1234");
        app.tap("login_button");
        await(app, () -> app.current().getString(R.string.error_no_check_agreement).equals(ShadowToast.getTextOfLatestToast()));
        app.tap("remember_check");
        assertTrue(((EditText) app.find("password_edit")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        app.tap("agreement_check");
        app.waitFor(500); // taps within 500 ms of the last one are dropped
        app.tap("login_button");
        await(app, () -> app.current() instanceof MainActivity);
        assertEquals("13800000001", AccountManager.getUser().getMobile());
    }

    @Test
    public void tokenInvalidAnswerLogsOutToLogin() throws Exception {
        AppDriver app = openLogin();
        signIn("13700000006");
        // A second login elsewhere replaces the token this app holds.
        ApiClient.getValidationCode("13700000006").blockingFirst();
        ApiClient.authentication("0", "13700000006", backend.lastCode("13700000006", null)).blockingFirst();
        ARouter.getInstance().build("/main/home").navigation(app.current());
        // The home page's first request answers status 5: the user is cleared, and with the local
        // preferences goes the privacy consent, which the login route asks for again.
        await(app, () -> app.current() instanceof PrivacyActivity);
        assertFalse(AccountManager.isLogin());
        assertNull(DatabaseManager.getInstance().load("User", User.class));
        app.tap("btn_yes");
        await(app, () -> app.current() instanceof LoginActivity);
    }
}
