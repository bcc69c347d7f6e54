/*
 * Places the buoy over a plain Activity that is given an installed GameBox package and an
 * accelerometer, and drives it as a user would. Windows are found by their root names in
 * WindowManagerGlobal. Drags are sent as touch events on the buoy's root view, and flips as
 * accelerometer events, while waitFor runs the main looper until the expected window state
 * appears. The buoy and notice windows live in process-wide singletons, so each test's cleanup
 * removes the buoy before the next test starts.
 */
package im.fenqi.jd.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;

import com.huawei.hms.support.api.game.buoy.BadgeTextView;
import com.huawei.hms.support.api.game.buoy.BuoyAutoHideNoticeManager;
import com.huawei.hms.support.api.game.buoy.FloatWindowManager;
import com.huawei.hms.support.api.game.buoy.HideGuideDialog;

import im.fenqi.jd.AppTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import sdk.games.buoy.client.core.api.remote.GameboxBuoyClient;

/**
 * The game buoy over a game's activity, as the README's example calls it, on the GameBox service
 * stand-in. xxhdpi, so that dp and px differ.
 */
@Config(qualifiers = "xxhdpi")
public class BuoyTest extends AppTest {

    /**
     * The current test's game activity, set by startGame and used by dp, flip and notice.
     */
    private Activity game;

    /**
     * Without removing the window and waiting until it is gone, buoyWindow() in the next test
     * would find this test's buoy.
     */
    @After
    public void leaveGame() throws Exception {
        FloatWindowManager.getInstance().dismissSmallWindow();
        waitFor(() -> buoyWindow() == null);
    }

    /** An activity on a device with an accelerometer and GameBox installed at this version. */
    private Activity startGame(int gameboxVersion) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo gamebox = new PackageInfo();
        gamebox.packageName = "com.huawei.gamebox";
        // The tests set the buoy's minimum GameBox version to this same value.
        gamebox.versionCode = gameboxVersion;
        shadowOf(game.getPackageManager()).installPackage(gamebox);
        shadowOf(game.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return game;
    }

    @Test
    public void buoyShowsRedDotHidesOnTheRingAndComesBackOnFlip() throws Exception {
        startGame(90000);
        GameboxBuoyClient.getInstance().setNeedRed(0);
        FloatWindowManager buoy = FloatWindowManager.getInstance();
        buoy.setMinGameboxVersion(90000);
        buoy.initAndShow(game, "app-id", "app-key", "access-token");
        buoy.loadBuoy(game);
        // The red dot must become visible once the window is shown after initAndShow.
        waitFor(() -> buoyWindow() != null && redDot(buoyWindow()).getVisibility() == View.VISIBLE);

        // dropped just below the 56 dp hide ring at the top: the buoy moves there
        WindowManager.LayoutParams shown = (WindowManager.LayoutParams) buoyWindow().getLayoutParams();
        // Grabbing 10 px inside the window's corner and dropping at (middle, dp(56) + 20) leaves
        // the window's x at middle - 10: the grab offset is kept. At xxhdpi, dp(56) is 168 px, so
        // the drop is at y = 188.
        int middle = game.getResources().getDisplayMetrics().widthPixels / 2;
        drag(shown.x + 10, shown.y + 10, middle, dp(56) + 20);
        // A copy of the params freezes this position for the comparison after the window is hidden
        // and shown again.
        WindowManager.LayoutParams moved = new WindowManager.LayoutParams();
        moved.copyFrom((WindowManager.LayoutParams) buoyWindow().getLayoutParams());
        assertEquals(middle - 10, moved.x);
        // After a drop outside the ring, the notice window is still there but GONE.
        assertEquals(View.GONE, notice().getVisibility());

        // dropped on the ring: hidden once it has faded out
        drag(middle, moved.y + 10, middle, 10);
        // This gives up to 20 × 50 ms = 1 s of looper time to fade out, stopping as soon as the
        // window is gone.
        for (int i = 0; i < 20 && buoyWindow() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNull(buoyWindow());

        // face down, then face up: back where it was moved to
        flip(-9.81f);
        // Negative z, then positive z, sends gravity through the back of the screen and then
        // through its face.
        flip(9.81f);
        waitFor(() -> buoyWindow() != null);
        WindowManager.LayoutParams back = (WindowManager.LayoutParams) buoyWindow().getLayoutParams();
        // Each coordinate must come back within 1 px of the moved position.
        assertEquals(moved.x, back.x, 1);
        assertEquals(moved.y, back.y, 1);
    }

    @Test
    public void redDotAskedBeforeTheWindowShowsOnceItIsAdded() throws Exception {
        startGame(90000);
        GameboxBuoyClient.getInstance().setNeedRed(0);
        FloatWindowManager buoy = FloatWindowManager.getInstance();
        buoy.setMinGameboxVersion(90000);
        buoy.init(game, "app-id", "app-key", "access-token");
        buoy.loadBuoy(game);
        buoy.createSmallWindow();
        waitFor(() -> buoyWindow() != null && redDot(buoyWindow()).getVisibility() == View.VISIBLE);
    }

    @Test
    public void hideGuideKeepsTheChoiceOnlyWhenTicked() throws Exception {
        BuoyAutoHideNoticeManager notices = BuoyAutoHideNoticeManager.getInstance();
        Activity host = startGame(90000);
        assertTrue(notices.isGuideNeeded(host));
        confirmGuide(host, false);
        assertTrue(host.isFinishing());
        assertTrue(notices.isGuideNeeded(host));

        host = Robolectric.buildActivity(Activity.class).setup().get();
        confirmGuide(host, true);
        assertTrue(host.isFinishing());
        assertFalse(notices.isGuideNeeded(host));
    }

    /** The README's guide call in this host activity, then its confirm button. */
    private static void confirmGuide(Activity host, boolean dontRemind) throws Exception {
        SensorManager sensors = host.getSystemService(SensorManager.class);
        // The second argument is true only when this host's sensor manager has an accelerometer.
        AlertDialog guide = HideGuideDialog.createDialog(host, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
        guide.show();
        waitFor(guide::isShowing);
        // The checkbox is found by its resource name in the host's package at run time.
        CheckBox remind = guide.findViewById(host.getResources().getIdentifier("hms_game_id_buoy_hide_guide_remind", "id", host.getPackageName()));
        remind.setChecked(dontRemind);
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !guide.isShowing());
    }

    private int dp(int dp) {
        // Rounds half up: at xxhdpi the density is 3.0, so dp(56) = 168.
        return (int) (dp * game.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Touches the buoy at (fromX, fromY) on the screen and drags it to (toX, toY). */
    private void drag(float fromX, float fromY, float toX, float toY) throws Exception {
        View window = buoyWindow();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        // the hide ring shows while the buoy is dragged
        waitFor(() -> notice().getVisibility() == View.VISIBLE && notice().getHeight() > 0);
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs the main-looper work posted by the up event before the caller reads the window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void flip(float z) {
        // One accelerometer event with only z set, timestamped now, reaches every listener the
        // sensor manager holds.
        SensorManager sensors = game.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0f, 0f, z})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private static View buoyWindow() {
        // Returns the first root whose name has the buoy's prefix, or null when none is added.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            if (name.startsWith("com.huawei.hms.game.circle/")) {
                return WindowManagerGlobal.getInstance().getRootView(name);
            }
        }
        return null;
    }

    /** The auto-hide notice: the window neither the game's nor the buoy's. */
    private View notice() {
        // Returns the first root that is neither the game's decor view nor the buoy, or null when
        // only those two are shown; buoyWindow() is looked up again for each root.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != game.getWindow().getDecorView() && root != buoyWindow()) {
                return root;
            }
        }
        return null;
    }

    private static BadgeTextView redDot(View view) {
        // A depth-first search that returns the view itself or its first BadgeTextView descendant;
        // the loop condition ends at once for views that are not groups.
        if (view instanceof BadgeTextView) {
            return (BadgeTextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeTextView dot = redDot(((ViewGroup) view).getChildAt(i));
            if (dot != null) {
                return dot;
            }
        }
        return null;
    }
}
