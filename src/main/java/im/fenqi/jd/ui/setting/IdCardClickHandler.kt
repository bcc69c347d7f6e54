/*
 * Click consumer for the ID card row, built with the user whose needs-update flag it reads.
 */
package im.fenqi.jd.ui.setting

import im.fenqi.jd.model.User
import io.reactivex.functions.Consumer

internal class IdCardClickHandler(private val user: User) : Consumer<Any> {
    override fun accept(`object`: Any) {
        if (!user.isNeedUpdateId) {
        }
    }
}
