/*
 * Carries a single immutable flag, needUpdateId, in a data class.
 */
package im.fenqi.jd.model

data class InitDialogInfo(
    val needUpdateId: Boolean
)
