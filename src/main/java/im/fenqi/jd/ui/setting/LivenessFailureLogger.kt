/*
 * Logs an error from the liveness token request under the PasswordActivity tag.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.common.utils.Logger

import io.reactivex.functions.Consumer

object LivenessFailureLogger: Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Logger.e("PasswordActivity", e)
    }
}
