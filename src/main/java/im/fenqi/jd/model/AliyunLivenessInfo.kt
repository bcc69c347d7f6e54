/*
 * Pairs a liveness token with its ticket id in a mutable data class.
 */
package im.fenqi.jd.model

data class AliyunLivenessInfo(
    var token: String,
    var ticketId: String
)
