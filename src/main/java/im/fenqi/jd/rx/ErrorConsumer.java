/*
 * Routes a Throwable into one of three places. Programming errors go to the current thread's
 * uncaught-exception handler, I/O and HTTP errors go to HttpErrorHandler, and everything else goes
 * to AppBootstrap.onError. Wrapper exceptions are first unwrapped one level so that the
 * classification sees the cause.
 */
package im.fenqi.jd.rx;

import im.fenqi.jd.startup.AppBootstrap;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * RxJava2的错误发射
 */
public class ErrorConsumer implements Consumer<Throwable> {
    /**
     * 给rxJava抛异常用, 程序异常
     */
    private boolean isProgrammingError(Throwable throwable) {
        if (throwable instanceof MissingBackpressureException) {
            return true;
        }

        if (throwable instanceof IllegalStateException) {
            return true;
        }

        if (throwable instanceof NullPointerException) {
            return true;
        }

        if (throwable instanceof IllegalArgumentException) {
            return true;
        }

        // A CompositeException counts as a programming error as a whole; its inner exceptions are
        // not inspected.
        if (throwable instanceof CompositeException) {
            return true;
        }

        return false;
    }

    /**
     * 给rxJava抛异常用, 网络异常
     */
    private boolean isNetworkError(Throwable throwable) {
        if (throwable instanceof IOException) {
            return true;
        }

        if (throwable instanceof HttpException) {
            return true;
        }

        return false;
    }

    /**
     * 给rxJava抛异常用, 包装异常
     */
    private boolean isWrapperError(Throwable throwable) {
        if (throwable instanceof OnErrorNotImplementedException) {
            return true;
        }
        return throwable instanceof UndeliverableException;
    }


    @Override
    public void accept(Throwable throwable) {
        if (isWrapperError(throwable)) {
            // Only one level is unwrapped: an UndeliverableException holding an
            // OnErrorNotImplementedException leaves the latter, which matches no category and
            // falls through to AppBootstrap.onError.
            throwable = throwable.getCause();
        }
        if (isProgrammingError(throwable)) {
            // Calling the handler directly sends the error down the same path as an uncaught
            // crash, without throwing out of accept.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        } else if (isNetworkError(throwable)) {
            HttpErrorHandler.getInstance().handleException(throwable);
        } else {
            AppBootstrap.onError(throwable);
        }
    }
}
