package im.fenqi.common.model

/**
 * Every field defaults to an empty string, never null.
 */
data class NetworkInfo(
    // 网络类型
    var networkType: String = "",
    // mac 地址
    var macAddress: String = "",
    // wifi ip
    var wifiIp: String = "",
    // 移动网络 ip
    var cellIp: String = "",
    // 出口ip
    var netIp: String = "",
    // 出口ip所在地
    var netIpLocation: String = ""
)
