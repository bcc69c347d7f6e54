package im.fenqi.jd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.backend.BackendStub;
import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DatabaseManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.LoginResp;
import im.fenqi.jd.model.User;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app (App from the manifest) against the backend stand-in on loopback: the app's own host
 * setting ("dev" preferences, key "host") points at it before the first request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendStub backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        // Robolectric gives each test a new Application but keeps the app's statics: ARouter (its
        // context and interceptors) is set up again for this test's App, as a new process would,
        // and the other statics that hold the previous test's are dropped.
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        if (ReflectionHelpers.getStaticField(router, "mContext") != App.getApp()) {
            ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
            ReflectionHelpers.setStaticField(router, "hasInit", false);
            ReflectionHelpers.setStaticField(InterceptorServiceImpl.class, "interceptorHasInit", false);
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
            ARouter.init(App.getApp());
        }
        ReflectionHelpers.setStaticField(AccountManager.class, "currentUser", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OnlineConfig.class, "instance", null);
        // a user who gave the storage permission at an earlier start
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (backend == null) {
            backend = BackendStub.start();
        }
        App.getInstance().getSharedPreferences("dev", 0).edit().putString("host", backend.url()).commit();
    }

    /**
     * Lets requests still in flight answer within their own test, not in the next one, and the SMS
     * countdowns (static, on the main looper, which each test resets) run out.
     */
    @After
    public void drainRequests() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // a splash still open jumps home on an Rx timer (1.5 s): within its own test
        List<Activity> open = ReflectionHelpers.getField(ActivityTracker.INSTANCE, "stack");
        for (Activity activity : open) {
            if (activity instanceof SplashActivity) {
                Thread.sleep(1600);
                shadowOf(Looper.getMainLooper()).idle();
                break;
            }
        }
    }

    /**
     * Signs in as LoginViewModel does on a successful code login: the stand-in's code for this mobile,
     * then ApiClient.authentication and AccountManager.login.
     */
    protected static User signIn(String mobile) {
        ApiClient.getValidationCode(mobile).blockingFirst();
        LoginResp resp = ApiClient.authentication("0", mobile, backend.lastCode(mobile, null)).blockingFirst().getData();
        User user = new User();
        user.setId(resp.getUserId());
        user.setAccessToken(resp.getToken());
        user.setMobile(resp.getMobile());
        user.setSource(resp.getSource());
        if (!AccountManager.login(user)) {
            throw new AssertionError("login refused");
        }
        return user;
    }

    /** Runs the main looper until the condition holds: requests run on Rx worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
