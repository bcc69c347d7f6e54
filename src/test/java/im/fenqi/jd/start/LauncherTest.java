package im.fenqi.jd.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import im.fenqi.jd.AppDriver;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.ui.SplashActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher with the user signed in and the start-up state (guide seen, privacy
 * consent, permissions) set as a test needs it.
 */
public abstract class LauncherTest extends AppTest {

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
}
