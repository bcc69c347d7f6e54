/*
 * An abstract countdown driven by a Handler. start fixes an absolute finish time on the
 * elapsed-realtime clock and posts message 1; each handled message then either ticks and
 * reschedules itself, waits out a final partial interval, or calls onFinish. cancel sets a flag
 * and drops pending messages, and both public methods and the handler body lock the instance.
 */
package im.fenqi.common.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long finishTime;
    private boolean cancelled = false;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so instances must
     * be created on a thread with a Looper; every callback except those fired inside start runs
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = finishTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // skip whole intervals if onTick took longer than one interval
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // For example, with a 1000 ms interval and an onTick that took 2500 ms, delay
                    // goes from -1500 to -500 and then to 500.
                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onFinish();

    public void onStart() {
    }

    public abstract void onTick(long millisUntilFinished);

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized CountDownTimer start() {
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        onStart();
        return this;
    }
}
