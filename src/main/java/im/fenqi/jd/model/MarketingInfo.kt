/*
 * Groups two URLs, a description, a type and params; only type lacks a null default.
 */
package im.fenqi.jd.model

data class MarketingInfo(var alertUrl: String? = null,//弹框URL
                         var directUrl: String? = null,//跳转URL
                         var desc: String? = null,
                         val type: Int,//类型
                         val params: List<String>? = null)
