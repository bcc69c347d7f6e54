/*
 * LiveData that delivers each set value once. setValue raises a pending flag, and the wrapper
 * installed by observe clears it before forwarding, so the first active observer consumes the
 * value while later observers and re-subscriptions receive nothing.
 */
package im.fenqi.common.base;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 *     desc  :  只发送一次事件的liveData
 * </pre>
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.observe(owner, (T t) -> {
            // compareAndSet tests and resets in one step, so with two observers only the first to
            // run sees true.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    /**
     * 方便调用设置null
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
