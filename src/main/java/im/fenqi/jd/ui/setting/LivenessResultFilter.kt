/*
 * Lets a result pass only if it succeeded with data equal to true.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.model.Result

import io.reactivex.functions.Predicate

object LivenessResultFilter: Predicate<Result<Boolean>> {
    override fun test(r: Result<Boolean>): Boolean {
        return r.isSuccess && r.data != null && r.data!!
    }
}
