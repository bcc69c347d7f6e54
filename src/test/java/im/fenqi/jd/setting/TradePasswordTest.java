/*
 * Covers the trade password from the password centre. A first password is set freely, and a later
 * reset needs a credit application and a passed face liveness check, whose result
 * RPSDK.setNextResult fixes in advance. Outcomes are read from the backend's stored password, from
 * toasts, and from whether a screen was started. setTradePassword fills both fields alike and
 * waits for the screen to close. The last test runs the I/O scheduler by hand to change the
 * backend between two requests.
 */
package im.fenqi.jd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.alibaba.security.rp.RPSDK;

import im.fenqi.jd.R;
import im.fenqi.jd.ViewIds;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.ui.setting.PasswordActivity;
import im.fenqi.jd.ui.setting.TradePasswordResetActivity;
import im.fenqi.jd.ui.setting.UserInfoActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The password centre sets the trade password, and resets it only after a passed face liveness. */
public class TradePasswordTest extends SettingFlowTest {

    @Test
    public void tradePasswordSetAfterPassedLivenessAndRefusedAfterFailedOne() throws Exception {
        String userId = signIn("13900001601").getId();
        // A reset is refused until the user has this application (see the second test).
        ApiClient.createOpenCardApply(userId, 5000).blockingFirst();
        // The liveness step needs the camera; without the grant it would stop before the check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info, ViewIds.ll_login_password_reset);
        PasswordActivity centre = follow(PasswordActivity.class);
        // The red dot marks that no trade password exists yet.
        settle(() -> centre.findViewById(R.id.iv_red_dot_trade).getVisibility() == View.VISIBLE);

        // No trade password yet: it is set without liveness.
        tap(centre, R.id.layout_trade_password_reset);
        setTradePassword(follow(TradePasswordResetActivity.class), "135790");
        assertEquals("135790", backend.tradePassword(userId));

        RPSDK.setNextResult(RPSDK.AUDIT.AUDIT_FAIL);
        tap(centre, R.id.layout_trade_password_reset);
        // The progress dialog going away marks the end of the check flow, with nothing started.
        settle(() -> centre.getSupportFragmentManager().findFragmentByTag("ProgressDialog") == null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A reset through the API is refused too after the failed liveness.
        assertFalse(ApiClient.resetTradePassword(userId, "246802").blockingFirst().isSuccess());

        RPSDK.setNextResult(RPSDK.AUDIT.AUDIT_PASS);
        tap(centre, R.id.layout_trade_password_reset);
        setTradePassword(follow(TradePasswordResetActivity.class), "246802");
        assertEquals("246802", backend.tradePassword(userId));
    }

    @Test
    public void noResetBeforeCreditAndTheFormRefusesBadPasswords() throws Exception {
        String userId = signIn("13900001611").getId();
        PasswordActivity centre = open(PasswordActivity.class);
        tap(centre, R.id.layout_trade_password_reset);
        // Without a credit application the centre only shows this toast.
        settle(() -> centre.getString(R.string.error_less_user_info).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        TradePasswordResetActivity screen = open(TradePasswordResetActivity.class);
        // A five-digit entry is refused with the invalid toast, before the two fields are
        // compared.
        type(screen, ViewIds.et_password_older, "12345");
        type(screen, ViewIds.et_password_new, "12345");
        tap(screen, ViewIds.btn_confirm);
        assertEquals(screen.getString(R.string.error_trade_password_invalid), ShadowToast.getTextOfLatestToast());
        type(screen, ViewIds.et_password_older, "123456");
        type(screen, ViewIds.et_password_new, "123457");
        tap(screen, ViewIds.btn_confirm);
        // Two valid but different entries give the mismatch toast.
        assertEquals(screen.getString(R.string.error_password_diff), ShadowToast.getTextOfLatestToast());
        // Neither refused form reached the backend.
        assertNull(backend.tradePassword(userId));
    }

    /** The server closes for service between the two requests before a reset: no password screen opens. */
    @Test
    public void resetCheckThatFailsOpensNothing() throws Exception {
        String userId = signIn("13900001621").getId();
        ApiClient.createOpenCardApply(userId, 5000).blockingFirst();
        PasswordActivity centre = open(PasswordActivity.class);
        TestScheduler network = new TestScheduler();
        // Every io-scheduled request now waits for triggerActions, so the test can act between the
        // two network steps.
        RxJavaPlugins.setIoSchedulerHandler(io -> network);
        try {
            tap(centre, R.id.layout_trade_password_reset);
            network.triggerActions(); // the credit status
            // Delivers the credit status on the main thread, which sends the reset check.
            shadowOf(Looper.getMainLooper()).idle();
            backend.setServiceOpen(false);
            network.triggerActions(); // the reset check
            settle(() -> centre.getSupportFragmentManager().findFragmentByTag("ProgressDialog") == null);
        } finally {
            // Restored in finally, so later tests get the real scheduler and an open backend even
            // after a failure.
            RxJavaPlugins.setIoSchedulerHandler(null);
            backend.setServiceOpen(true);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void setTradePassword(TradePasswordResetActivity screen, String password) throws Exception {
        type(screen, ViewIds.et_password_older, password);
        type(screen, ViewIds.et_password_new, password);
        // Both fields carry the same value, so the mismatch check passes.
        tap(screen, ViewIds.btn_confirm);
        // Opened from the password centre, it closes after saving.
        settle(screen::isFinishing);
    }
}
