/*
 * Filter that passes only successful user results, so binding downstream never sees a failed
 * response.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.model.Result
import im.fenqi.jd.model.User
import io.reactivex.functions.Predicate

internal object SuccessResultFilter : Predicate<Result<User>> {
    override fun test(t: Result<User>): Boolean {
        return t.isSuccess
    }
}
