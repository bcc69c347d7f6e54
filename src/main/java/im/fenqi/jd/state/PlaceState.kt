/*
 * Mutable pair of an optional place string and a show flag.
 */
package im.fenqi.jd.state

class PlaceState(var place: String?, var isShow: Boolean)
