/*
 * Holds a promotion's URLs and description; every field may be null.
 */
package im.fenqi.jd.model

data class PromotionInfo(
    var alertUrl : String? = null,
    var directUrl : String? = null,
    var desc: String? = null
)
