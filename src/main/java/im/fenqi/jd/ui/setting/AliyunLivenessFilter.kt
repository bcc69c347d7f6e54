/*
 * Lets a liveness token result through only when it succeeded with non-null data, which
 * PasswordActivity's subscriber then dereferences.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.model.AliyunLivenessInfo
import im.fenqi.jd.model.Result

import io.reactivex.functions.Predicate

object AliyunLivenessFilter: Predicate<Result<AliyunLivenessInfo>> {
    override fun test(r: Result<AliyunLivenessInfo>): Boolean {
        return r.isSuccess && r.data != null
    }

}
