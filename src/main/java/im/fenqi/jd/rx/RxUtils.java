/*
 * Helpers that wrap RxBinding and RxJava for views: throttled click handling, text-change streams,
 * CtlSeekBar events, a shared background worker for posted tasks and a delayed main-thread
 * callback.
 */
package im.fenqi.jd.rx;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;

import im.fenqi.common.base.ViewActions;
import im.fenqi.jd.view.CtlSeekBar;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RxUtils {
    public static void clicks(View view, ViewActions actions, Consumer<Object> onNext) {
        // throttleFirst passes a click and ignores others for the next 500 ms; taps at 0, 200 and
        // 600 ms run onNext at 0 and 600.
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(actions.getLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Throwable::printStackTrace);
    }

    public static void clicks(View view, Consumer<Object> onNext) {
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Throwable::printStackTrace);
    }

    public static List<Observable<CharSequence>> createTextObservableList(TextView... views) {
        List<Observable<CharSequence>> observables = new ArrayList<>();
        // A null varargs array yields an empty list; each view gets its own textChanges stream,
        // which also emits the current text on subscription.
        if (views != null) {
            for (TextView editText : views) {
                observables.add(RxTextView.textChanges(editText));
            }
        }
        return observables;
    }

    @SuppressLint("RestrictedApi")
    public static InitialValueObservable<SeekBarChangeEvent> ctlSeekBarChangeEvents(CtlSeekBar view) {
        Preconditions.checkNotNull(view, "view == null");
        return new CtlSeekBarChangeObservable(view);
    }


    /**
     * One worker on a new thread, created when the class loads and shared by every post call, so
     * posted runnables run one at a time, in order, on that thread.
     */
    private static Scheduler.Worker worker;

    static {
        worker = Schedulers.newThread().createWorker();
    }

    public static void post(Runnable runnable) {
        worker.schedule(runnable);
    }

    public static void timer(long delayTime, Consumer<Long> onNext) {
        // After delayTime milliseconds onNext receives 0L on the main thread; this subscription is
        // not tied to any lifecycle.
        Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Throwable::printStackTrace);
    }
}
