/*
 * Serializable response wrapper where status 0 means success.
 */
package im.fenqi.jd.model

import java.io.Serializable

data class Result<T>(
        var status: Int = 0,
        var msg: String? = null,
        var data: T? = null ) : Serializable {

    /**
     * A null msg with status 5 renders as "null(5)".
     */
    val msgWithCode: String
        get() = "$msg($status)"

    val isSuccess: Boolean
        get() = status == 0
}
