/*
 * Runs two checks on the debug tools against the shared backend plus a second `BackendStub`. The
 * host dialog in `DebugActivity` shows the current API host; once a new host is saved, a
 * `SplashActivity` restart is requested and the next request reaches only the new host. A long
 * press on the home toolbar adds the `ChooseDialog` fragment, which is there again after the
 * activity is recreated.
 */
package im.fenqi.jd.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import im.fenqi.backend.BackendStub;
import im.fenqi.jd.App;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The debug menu opens, and an API host changed in DebugActivity takes the next request. */
public class DebugHostTest extends AppTest {

    @Test
    public void hostChangedInDebugActivityIsTheOneTheNextRequestGoesTo() throws Exception {
        BackendStub other = BackendStub.start();
        try {
            // A first request proves the default backend is in use before the host changes.
            ApiClient.getValidationCode("13900000030").blockingFirst();
            assertNotNull(backend.lastCode("13900000030", null));
            DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
            debug.findViewById(R.id.btn_api).performClick();
            // Idling the main looper lets the fragment transaction that shows the host dialog run.
            shadowOf(debug.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) debug.getSupportFragmentManager().findFragmentByTag("host_dialog");
            EditText host = dialog.getDialog().findViewById(R.id.host);
            assertEquals(backend.url(), host.getText().toString());
            host.setText(other.url().replace("http://", ""));
            dialog.getDialog().findViewById(R.id.btn_action).performClick();
            shadowOf(debug.getMainLooper()).idle();

            Intent restart = shadowOf(debug).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            ApiClient.getValidationCode("13900000031").blockingFirst();
            assertNotNull(other.lastCode("13900000031", null));
            // The old backend recorded nothing for the new mobile, so the request went to one host
            // only.
            assertNull(backend.lastCode("13900000031", null));
        } finally {
            // The second stub is stopped even when an assertion fails.
            other.stop();
        }
    }

    @Test
    public void longPressOnTheHomeToolbarOpensTheDebugMenu() throws Exception {
        signIn("13900000032");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        shadowOf(home.getMainLooper()).idle();
        // `performLongClick` returns true only if a long-click listener handled it.
        assertTrue(home.findViewById(R.id.toolbar).performLongClick());
        shadowOf(home.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("ChooseDialog"));
        // A rotation makes the menu again, with its rows.
        controller.recreate();
        shadowOf(home.getMainLooper()).idle();
        // `controller.get()` is the recreated activity, whose own manager must hold the dialog
        // again.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("ChooseDialog"));
    }
}
