package im.fenqi.jd;

import android.app.Activity;
import android.app.Application;

import im.fenqi.common.slideback.SlideBackCallbacks;

/**
 * Tells when the app comes to the foreground and goes to the background, by counting the started
 * activities: 0 to 1 is onFront, 1 to 0 is onBack.
 */
public class IoUtils extends SlideBackCallbacks {

    public interface AppStateListener {
        void onFront();

        void onBack();
    }

    private AppStateListener listener;

    private int startedCount;

    private boolean changingConfigurations;

    public void register(Application application, AppStateListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && !changingConfigurations && listener != null) {
            listener.onFront();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        startedCount--;
        if (startedCount == 0 && !changingConfigurations && listener != null) {
            listener.onBack();
        }
    }
}
