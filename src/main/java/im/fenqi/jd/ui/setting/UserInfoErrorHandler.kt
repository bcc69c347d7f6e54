/*
 * Error consumer for the user-info request; it logs the throwable under UserInfoActivity's tag.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.common.utils.Logger
import io.reactivex.functions.Consumer

internal object UserInfoErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e(UserInfoActivity.logTag, t)
    }
}
