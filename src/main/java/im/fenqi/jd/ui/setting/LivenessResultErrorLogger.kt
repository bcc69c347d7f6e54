/*
 * Logs an error from the liveness completion report under the PasswordActivity tag.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.common.utils.Logger

import io.reactivex.functions.Consumer

object LivenessResultErrorLogger: Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Logger.e("PasswordActivity", e)
    }
}
