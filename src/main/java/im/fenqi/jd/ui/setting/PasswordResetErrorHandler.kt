/*
 * Error consumer for the trade password reset request; it logs the throwable with the activity's
 * name as tag.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.common.utils.Logger
import io.reactivex.functions.Consumer

internal object PasswordResetErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e("TradePasswordResetActivity", t)
    }
}
