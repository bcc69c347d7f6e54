/*
 * Pairs a status with a result; isValid needs status 3 and a positive value.
 */
package im.fenqi.jd.model

data class IncreaseInfo(
    val status: Int,
    val resultValue: Double
) {

    fun isValid(): Boolean {
        return status == 3 && resultValue > 0
    }
}
