/*
 * Wraps a CountDownTimer so that one listener at a time receives ready, start, tick and finish
 * events, with each tick given as whole intervals left. Three lazily created shared instances live
 * for the process: captcha and bankcard at 60 s, bill at 30 s, all with 1 s ticks. newInstance
 * returns a fresh 60 s timer instead. cancel treats them differently: the captcha instance is
 * never cancelled, the bill and bankcard instances stay restartable, and any other instance loses
 * its timer for good.
 */
package im.fenqi.common.utils;

public class CountDownHelper {
    private static volatile CountDownHelper captchaTimer;
    private static volatile CountDownHelper billTimer;
    private static volatile CountDownHelper bankcardCaptchaTimer;
    private boolean ticking;
    private CountDownListener listener;
    private CountDownTimer timer;
    private String tag;

    public CountDownHelper(final String tag, long millisInFuture, final long countDownInterval) {
        this.tag = tag;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onFinish() {
                // ticking is cleared before stop() notifies the listener, so a listener may call
                // start() again from its onFinish.
                ticking = false;
                stop();
                Logger.d("CountDownTimer", tag + " onFinish");
            }

            @Override
            public void onStart() {
                ticking = true;
                if (listener != null) {
                    listener.onStart();
                }
                Logger.d("CountDownTimer", tag + " onStart");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Converts remaining milliseconds into interval counts with truncation; with a
                // 1000 ms interval, 59400 ms left is reported as 59.
                long time = millisUntilFinished / countDownInterval;
                if (listener != null) {
                    listener.onTick(time);
                }
                Logger.d("CountDownTimer", tag + " onTick %s", time);
            }
        };
    }

    public static CountDownHelper getBankcardCaptchaTimer() {
        if (bankcardCaptchaTimer == null) {
            // Double-checked locking on a volatile field creates each shared instance only once,
            // even under concurrent first calls.
            synchronized (CountDownHelper.class) {
                if (bankcardCaptchaTimer == null) {
                    bankcardCaptchaTimer = new CountDownHelper("bankcard", 60 * 1000, 1000);
                }
            }
        }
        return bankcardCaptchaTimer;
    }

    public static CountDownHelper getBillTimer() {
        if (billTimer == null) {
            synchronized (CountDownHelper.class) {
                if (billTimer == null) {
                    billTimer = new CountDownHelper("bill", 30 * 1000, 1000);
                }
            }
        }
        return billTimer;
    }

    public static CountDownHelper newInstance() {
        return newInstance("CountDownTimer");
    }

    public static CountDownHelper getCaptchaTimer() {
        if (captchaTimer == null) {
            synchronized (CountDownHelper.class) {
                if (captchaTimer == null) {
                    captchaTimer = new CountDownHelper("default", 60 * 1000, 1000);
                }
            }
        }
        return captchaTimer;
    }

    public static CountDownHelper newInstance(String tag) {
        return new CountDownHelper(tag, 60 * 1000, 1000);
    }

    public void cancel() {
        // The shared captcha timer ignores cancel entirely and keeps both its countdown and its
        // listener; use unregister to detach from it.
        if (this == captchaTimer) return;
        if (timer != null) {
            timer.cancel();
            ticking = false;
            if (this != billTimer && this != bankcardCaptchaTimer) {
                // After cancel, a non-shared timer is null, so start() never runs this instance again.
                timer = null;
            }
        }
        listener = null;
    }

    public boolean isOnTick() {
        return ticking;
    }

    public void ready() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void register(CountDownListener l) {
        this.listener = l;
    }

    public void start() {
        if (listener != null) {
            // Starting needs a registered listener and a live timer, and it does nothing while a
            // countdown is running, so repeated taps do not restart it.
            if (timer != null && !ticking) {
                timer.start();
            }
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void unregister() {
        listener = null;
    }

    public interface CountDownListener {
        void onReady();

        void onStart();

        void onFinish();

        void onTick(long leftSeconds);
    }
}
