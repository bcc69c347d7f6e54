/*
 * Turns a home page result into a resetTradePasswordNeedCheck request. The input is ignored, so
 * only the user ID fixed at construction shapes the call.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.model.JdHomePageInfo
import im.fenqi.jd.model.Result

import io.reactivex.Observable
import io.reactivex.functions.Function

class ResetTradePasswordMapper(private val userId: String): Function<Result<JdHomePageInfo>, Observable<Result<Boolean>>> {
    @Throws(Exception::class)
    override fun apply(result: Result<JdHomePageInfo>): Observable<Result<Boolean>> {
        return ApiClient.getService().resetTradePasswordNeedCheck(userId)
    }

}
