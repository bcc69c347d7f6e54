/*
 * Forwards any stream error to the shared HttpErrorHandler instance's handleException.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.rx.HttpErrorHandler

import io.reactivex.functions.Consumer

object ErrorHandler: Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        HttpErrorHandler.getInstance().handleException(e)
    }
}
