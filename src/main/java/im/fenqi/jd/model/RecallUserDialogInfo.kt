/*
 * Holds title, prize and button fields for a recall dialog; as a plain class it has no data-class
 * equality.
 */
package im.fenqi.jd.model

class RecallUserDialogInfo(val title: String,
                           val prizeAmount: String,
                           val prizeContent: String,
                           val prizeDesc: String,
                           val btnUrl: String,
                           val btnDesc: String,
                           val btnTime: Int)
