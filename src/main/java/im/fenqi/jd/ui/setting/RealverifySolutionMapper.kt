/*
 * Ignores its Int input and returns a getRealverifySolution request for the user ID fixed at
 * construction, so every emission repeats the same call.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.model.Result

import io.reactivex.Observable
import io.reactivex.functions.Function

class RealverifySolutionMapper(private val userId: String): Function<Int, Observable<Result<String>>> {
    @Throws(Exception::class)
    override fun apply(t: Int): Observable<Result<String>> {
        return ApiClient.getService().getRealverifySolution(userId)
    }
}
