/*
 * Funnels token-invalid notices through one throttled stream: post may be called from any thread,
 * and within each 800 ms window only the first notice logs out and opens LoginActivity on the main
 * thread.
 */
package im.fenqi.jd.util

import im.fenqi.common.utils.Logger
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.ui.login.LoginActivity

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Token失效通知
 */
object TokenInvalidHandler {

    private lateinit var emitter: ObservableEmitter<String>

    init {
        Observable.create<String> { emitter = it.serialize() }
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ exec(it) }, { Logger.e("TokenInvalidHandler", it) })
    }

    fun post(msg: String? = null) {
        // RxJava rejects null items, so null becomes an empty string.
        emitter.onNext(msg ?: "")
    }

    fun exec(msg: String? = null) {
        AccountManager.logout()
        LoginActivity.launch()
    }
}
