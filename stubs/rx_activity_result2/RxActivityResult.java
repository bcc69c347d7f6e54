// Stand-in for RxActivityResult 2 (not served by any registry): register() makes the library follow
// the activity in front, the one it would start intents for a result from. The app calls nothing
// else of it.
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class RxActivityResult {

    private static WeakReference<Activity> frontActivity = new WeakReference<>(null);

    private RxActivityResult() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                frontActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                frontActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                frontActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (frontActivity.get() == activity) {
                    frontActivity = new WeakReference<>(null);
                }
            }
        });
    }
}
