/*
 * Holds a splash image, its redirect URL, display duration and description.
 */
package im.fenqi.jd.model

data class SplashActivityInfo(val imageUrl: String, val directUrl: String, val duration: Int, val desc: String)
