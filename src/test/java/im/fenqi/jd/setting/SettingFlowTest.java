package im.fenqi.jd.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import im.fenqi.jd.AppTest;
import im.fenqi.jd.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Follows the settings screens as a user reaches them: opens an activity, taps and types into its
 * views by id, and opens the activity the app starts next (ARouter starts them asynchronously).
 */
public abstract class SettingFlowTest extends AppTest {

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app starts, opened; it must be of class cls. */
    protected static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!cls.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0] + ", not " + cls.getName());
        }
        return open(cls, next[0]);
    }

    /** Like AppTest.waitFor, but lets the main looper's clock run too (delayed toasts, countdowns). */
    protected static void settle(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    /** CaptchaTimerLayout takes clicks on its text only. */
    protected static void tapCaptcha(Activity activity) throws InterruptedException {
        click(activity.findViewById(R.id.captcha_layout).findViewById(R.id.tv));
    }

    /** The app takes one click of a view per 500 ms (RxUtils.clicks): a second tap waits that long. */
    private static void click(View view) throws InterruptedException {
        Long last = (Long) view.getTag(R.id.tv);
        if (last != null) {
            Thread.sleep(Math.max(0, last + 550 - System.currentTimeMillis()));
        }
        view.setTag(R.id.tv, System.currentTimeMillis());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
