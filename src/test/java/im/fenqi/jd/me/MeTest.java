package im.fenqi.jd.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.fenqi.jd.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

/**
 * Keeps the activities of a test on a stack as the system would: the activity the app starts (from an
 * activity or the application) covers and stops the one below, and back finishes it and resumes the one
 * below. Finds views by text.
 */
abstract class MeTest extends AppTest {

    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Before
    public void emptyStack() throws Exception {
        stack.clear();
    }

    /** Ends the test's activities, so none of them reacts to the next test's events. */
    @After
    public void finishActivities() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.pop();
            if (!top.get().isDestroyed()) {
                top.pause().stop().destroy();
            }
        }
    }

    /** As AppTest's waitFor, letting the main looper's clock run too (frames, delayed posts). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        AppTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        return controller.get();
    }

    /** Waits until the app starts an activity of this class, then shows it over the current one. */
    static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while (next[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        return open(cls, next[0]);
    }

    /** Finishes the current activity and shows the one below again. */
    static void back() {
        stack.pop().pause().stop().destroy();
        stack.peek().restart().resume();
    }

    /** The shown view under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
