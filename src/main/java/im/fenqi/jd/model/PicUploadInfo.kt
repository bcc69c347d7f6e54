/*
 * Holds one picture upload for a user and loan, with an image, a type code and optional metadata.
 */
package im.fenqi.jd.model

data class PicUploadInfo(val userId: String,
                         val loanId: String,
                         val type: Int,
                         val image: String,
                         val metadata: Map<String, Any>? = null) {
    /**
     * Named codes meant for the type field.
     */
    companion object {
        const val TYPE_AVATAR = 101
        const val TYPE_ID_FRONT = 100
        const val TYPE_ID_BACK = 150
        const val TYPE_ACTION = 103
    }
}
