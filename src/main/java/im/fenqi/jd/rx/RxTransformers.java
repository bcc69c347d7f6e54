/*
 * Reusable ObservableTransformer steps for API calls. io_main runs work on the IO scheduler and
 * delivers on the main thread. doApi adds lifecycle binding, toasting error handling and a status
 * precheck; doApiQuiet handles errors without toasts and skips binding when no ViewActions is
 * given. precheck, noServiceCheck and tokenCheck look into a Result, or a List or array of
 * Results, only for side effects; items pass downstream unchanged.
 */
package im.fenqi.jd.rx;

import im.fenqi.common.base.ViewActions;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.util.TokenInvalidHandler;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RxTransformers {
    public static <T> ObservableTransformer<T, T> doApi(final ViewActions viewActions) {
        // Placed after io_main, the error handler and precheck run on the main thread; viewActions
        // must be non-null here, unlike in doApiQuiet.
        return upstream -> upstream.compose(io_main())
            .compose(viewActions.getLifecycleProvider().bindToLifecycle())
            .doOnError(throwable -> HttpErrorHandler.getInstance().handleException(throwable))
            .compose(precheck(viewActions));
    }

    public static <T> ObservableTransformer<T, T> doApiQuiet(final ViewActions viewActions) {
        // A null viewActions swaps in the no-op transformer, leaving the chain unbound; quiet
        // handling still logs and reports but shows no toast.
        return upstream -> upstream.compose(io_main())
            .compose(viewActions != null ? viewActions.getLifecycleProvider().bindToLifecycle() : empty())
            .doOnError(throwable -> HttpErrorHandler.getInstance().handleException(throwable, true));
    }

    public static <T> ObservableTransformer<T, T> loading(final ViewActions viewActions) {
        // showProgress runs on subscription and dismissProgress in doFinally, so the progress is
        // dismissed on completion, error or disposal alike.
        return upstream -> upstream.doOnSubscribe(disposable -> viewActions.showProgress())
            .doFinally(viewActions::dismissProgress);
    }

    public static <T> ObservableTransformer<T, T> precheck(final ViewActions viewActions) {
        // Only a top-level Result or Results directly inside a List or Object[] are checked;
        // nested collections and other types pass through untouched.
        return upstream -> upstream.doOnNext(data -> {
            if (data instanceof Result) {
                handleResult(viewActions, (Result) data);
            } else if (data instanceof List) {
                List list = (List) data;
                for (Object object : list) {
                    if (object instanceof Result) {
                        handleResult(viewActions, (Result) object);
                    }
                }
            } else if (data instanceof Object[]) {
                Object[] arr = (Object[]) data;
                for (Object object : arr) {
                    if (object instanceof Result) {
                        handleResult(viewActions, (Result) object);
                    }
                }
            }
        });
    }

    public static <T> ObservableTransformer<T, T> noServiceCheck(final ViewActions viewActions) {
        // Unlike precheck, the scan stops at the first Result with status 10, so one batch reports
        // no service at most once.
        return upstream -> upstream.doOnNext(data -> {
            boolean stop = false;
            if (data instanceof Result) {
                stop = handleNoService(viewActions, (Result) data);
            } else if (data instanceof List) {
                List list = (List) data;
                for (Object object : list) {
                    if (object instanceof Result) {
                        stop = handleNoService(viewActions, (Result) object);
                        if (stop) {
                            break;
                        }
                    }
                }
            } else if (data instanceof Object[]) {
                Object[] arr = (Object[]) data;
                for (Object object : arr) {
                    if (object instanceof Result) {
                        stop = handleNoService(viewActions, (Result) object);
                        if (stop) {
                            break;
                        }
                    }
                }
            }
        });
    }

    public static <T> ObservableTransformer<T, T> tokenCheck() {
        // Same scan for status 5: the first expired-token Result posts its message to
        // TokenInvalidHandler and the rest are skipped.
        return upstream -> upstream.doOnNext(data -> {
            boolean stop = false;
            if (data instanceof Result) {
                stop = handleTokenExpired((Result) data);
            } else if (data instanceof List) {
                List list = (List) data;
                for (Object object : list) {
                    if (object instanceof Result) {
                        stop = handleTokenExpired((Result) object);
                        if (stop) {
                            break;
                        }
                    }
                }
            } else if (data instanceof Object[]) {
                Object[] arr = (Object[]) data;
                for (Object object : arr) {
                    if (object instanceof Result) {
                        stop = handleTokenExpired((Result) object);
                        if (stop) {
                            break;
                        }
                    }
                }
            }
        });
    }

    private static boolean handleNoService(ViewActions viewActions, Result result) {
        // The message goes to viewActions.onNoService, or to a toast when there is no ViewActions;
        // true tells the caller to stop scanning.
        if (result.getStatus() == 10) {
            String msg = result.getMsg();
            if (viewActions != null) {
                viewActions.onNoService(msg);
            } else {
                ToastUtils.show(msg);
            }
            return true;
        }
        return false;
    }

    private static boolean handleTokenExpired(Result result) {
        if (result.getStatus() == 5) {
            String msg = result.getMsg();
            TokenInvalidHandler.INSTANCE.post(msg);
            return true;
        }
        return false;
    }

    /**
     * Status 0 passes silently, 5 goes to TokenInvalidHandler, and any other, e.g. 3, is toasted
     * through HttpErrorHandler.show, with the code unless 3 is in its list.
     */
    private static void handleResult(ViewActions viewActions, Result result) {
        int status = result.getStatus();
        switch (status) {
            case 0:
                break;
            case 5:
                String msg = result.getMsg();
                TokenInvalidHandler.INSTANCE.post(msg);
                break;
            default:
                HttpErrorHandler.getInstance().show(result);
                break;
        }
    }

    public static <T> ObservableTransformer<T, T> empty() {
        // The cast only changes the static type; NoOpTransformer returns its input as is, so the
        // element type is unchanged.
        return (ObservableTransformer<T, T>) NoOpTransformer.INSTANCE;
    }


    public static <T> ObservableTransformer<T, T> io_main() {
        // subscribeOn runs the subscription and upstream work on the IO pool, and observeOn
        // delivers all later operators and the subscriber on the main thread.
        return observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
