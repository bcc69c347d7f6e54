package im.fenqi.jd.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.jd.AppDriver;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.ui.SplashActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Starts the app from its launcher with the user signed in and the start-up state (guide seen, privacy
 * consent, permissions) set as a test needs it.
 */
public abstract class LauncherTest extends AppTest {

    /**
     * ARouter keeps its context and interceptors in statics, which outlive a test's App under
     * Robolectric: a later test's App initialises it again, as a new process would.
     */
    @Before
    public void initRouterForThisApp() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        if (context.get(null) == RuntimeEnvironment.getApplication()) {
            return;
        }
        setStatic(ARouter.class, "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        setStatic(InterceptorServiceImpl.class, "interceptorHasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs in and sets what the start-up path reads: guide seen, privacy consent, storage permission. */
    protected static void prepare(boolean guideSeen, boolean privacyAgreed, boolean permissionGranted) throws Exception {
        signIn("13900000007");
        DataManager.getInstance().setValue(SplashActivity.class, "user_guide_v1", guideSeen, 1);
        waitFor(() -> OnlineConfig.get().getPrivacyKey() != null);
        DataManager.getInstance().setValue(DataManager.class, OnlineConfig.get().getPrivacyKey(), privacyAgreed, 2);
        if (permissionGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** Lets time pass until the app shows this activity. */
    protected static <T extends Activity> T until(AppDriver app, Class<T> cls) throws Exception {
        for (int waited = 0; !cls.isInstance(app.current()); waited += 100) {
            if (waited > 10_000) {
                throw new AssertionError("no " + cls.getSimpleName() + ": " + app.describe());
            }
            app.waitFor(100);
        }
        return cls.cast(app.current());
    }

    /** Answers the system permission prompt the current activity raised, as the user would. */
    protected static void answerPermissionPrompt(AppDriver app, boolean grant) {
        Activity activity = app.current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        app.settle();
    }
}
