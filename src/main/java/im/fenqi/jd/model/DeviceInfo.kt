package im.fenqi.jd.model

/**
 * Device and location details handed to an H5 page as JSON. DeviceInfoHelper.getCommonDeviceInfo
 * fills the device part; the caller adds the user, source and location.
 */
data class DeviceInfo(
    var deviceId: String? = null,
    var brand: String? = null,
    var model: String? = null,
    var osVersion: String? = null,
    var appVersion: String? = null,
    var sourceType: String? = null,
    var userId: String? = null,
    var userType: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var horizontalAccuracy: Float = 0f,
    var gpsEnabled: Boolean = false,
    // "available", "rejected", "toSetting" or "closed"
    var gpsStatus: String? = null,
    var allowMockLocation: String? = null
)
