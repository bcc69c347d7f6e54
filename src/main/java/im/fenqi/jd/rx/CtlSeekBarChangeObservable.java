/*
 * Turns a CtlSeekBar's change callbacks into an RxBinding stream of SeekBarChangeEvent. Each
 * subscription creates a listener that registers itself on the bar and forwards progress,
 * start-tracking and stop-tracking callbacks to the observer until it is disposed, at which point
 * it unregisters itself. New subscribers first receive a progress event built from the bar's real
 * progress.
 */
package im.fenqi.jd.rx;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;
import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStartChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStopChangeEvent;

import im.fenqi.jd.view.CtlSeekBar;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class CtlSeekBarChangeObservable extends InitialValueObservable<SeekBarChangeEvent> {
    private final CtlSeekBar seekBar;

    public CtlSeekBarChangeObservable(CtlSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void subscribeListener(final Observer<? super SeekBarChangeEvent> observer) {
        // Off the main thread checkMainThread reports an error to the observer and returns false,
        // so no listener is registered.
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }

        CtlSeekBarChangeListener listener = new CtlSeekBarChangeListener(seekBar, observer);
        observer.onSubscribe(listener);
    }

    @Override
    protected SeekBarChangeEvent getInitialValue() {
        // The initial event uses getRealProgress() rather than the plain SeekBar progress, with
        // fromUser false because no touch produced it.
        return SeekBarProgressChangeEvent.create(seekBar, seekBar.getRealProgress(), false);
    }


    static final class CtlSeekBarChangeListener extends MainThreadDisposable implements SeekBar.OnSeekBarChangeListener {
        private final CtlSeekBar seekBar;
        private final Observer<? super SeekBarChangeEvent> observer;

        CtlSeekBarChangeListener(CtlSeekBar seekBar, Observer<? super SeekBarChangeEvent> observer) {
            this.seekBar = seekBar;
            seekBar.setOnCtlSeekBarChangeListener(this);
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs onDispose on the main thread; clearing the listener drops
            // the bar's reference to this observer.
            seekBar.setOnCtlSeekBarChangeListener(null);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Callbacks that arrive after disposal are dropped instead of forwarded.
            if (!isDisposed()) {
                observer.onNext(SeekBarProgressChangeEvent.create(seekBar, i, b));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!isDisposed()) {
                observer.onNext(SeekBarStartChangeEvent.create(seekBar));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!isDisposed()) {
                observer.onNext(SeekBarStopChangeEvent.create(seekBar));
            }
        }
    }
}
