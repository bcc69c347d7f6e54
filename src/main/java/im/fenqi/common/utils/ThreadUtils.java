package im.fenqi.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on one shared background thread or on the main thread.
 */
public final class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private ThreadUtils() {
    }

    /**
     * Queues runnable on the worker thread; tasks run one at a time in posting order.
     */
    public static void post(Runnable runnable) {
        WORKER.execute(runnable);
    }

    /**
     * Runs runnable at once when called on the main thread, otherwise posts it there.
     */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
