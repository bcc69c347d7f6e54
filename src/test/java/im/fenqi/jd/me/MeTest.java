package im.fenqi.jd.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.fenqi.jd.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows the activities the app starts (from an activity or the application) and finds views by text. */
abstract class MeTest extends AppTest {

    /** Waits until the app starts an activity of this class, then creates, starts and resumes it. */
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
        return Robolectric.buildActivity(cls, next[0]).setup().get();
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

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }
}
