/*
 * Gathers device details for a logged-in user, adds location data, and sends them to the web page
 * as Gson JSON through the callback named by "action". A cached last-known location is used at
 * once. Otherwise location permission is requested, and PermissionRequestConsumer either starts
 * tracking or records why location is missing. The nested consumers and callbacks all write into
 * the same DeviceInfo and action captured in exec, and most of their paths end in upload. Results
 * from activities are not used here; parseResult only logs.
 */
package im.fenqi.jd.h5.widget

import android.Manifest
import android.content.Intent
import android.location.Location
import android.text.TextUtils
import com.google.gson.Gson
import im.fenqi.common.utils.AppUtils
import im.fenqi.common.utils.Logger
import im.fenqi.jd.App
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.activity.BaseActivity
import im.fenqi.jd.fragment.dialog.PermissionDialog
import im.fenqi.jd.h5.WidgetHost
import im.fenqi.jd.model.DeviceInfo
import service.GeolocationServer
import im.fenqi.jd.util.DeviceInfoHelper
import im.fenqi.jd.util.PermissionUtils
import io.reactivex.functions.Consumer
import org.json.JSONObject

class DeviceInfoUploadWidget(host: WidgetHost) : AbsJsInterfaceWidget(host) {

    companion object {
        private const val TAG = "DeviceInfoUploadWidget"
    }

    /**
     * With an empty action the info is only logged and nothing reaches the page.
     */
    private fun upload(deviceInfo: DeviceInfo, action: String) {
        Logger.d(TAG, deviceInfo.toString())
        if (!TextUtils.isEmpty(action)) {
            val res = Gson().toJson(deviceInfo)
            callJs(action, res)
        }
    }

    override fun exec(paramJson: String) {
        try {
            val json = JSONObject(paramJson)
            // optString gives "" when "action" is missing, so the details are collected but never
            // sent.
            val action = json.optString("action")
            // When no user is logged in, nothing happens and the page gets no callback.
            if (AccountManager.isLogin()) {
                val user = AccountManager.getUser()
                val deviceInfo = DeviceInfoHelper.getCommonDeviceInfo(App.getInstance())
                deviceInfo.sourceType = "apply"
                deviceInfo.userId = user.id
                deviceInfo.userType = user.userTag
                val geolocationServer = GeolocationServer.getInstance()
                val lastKnownLocation = geolocationServer.lastKnownLocation
                // Without a cached location the upload happens later, from the permission and
                // location callbacks instead of from exec.
                if (lastKnownLocation == null) {
                    val activity = pageFragment.baseActivity
                    PermissionUtils.handle(activity, *arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                        .subscribe(PermissionRequestConsumer(activity, deviceInfo, action))
                } else {
                    Logger.d(TAG, "location: $lastKnownLocation")
                    deviceInfo.latitude = lastKnownLocation.latitude
                    deviceInfo.longitude = lastKnownLocation.longitude
                    deviceInfo.horizontalAccuracy = lastKnownLocation.accuracy
                    // A cached location counts as GPS available, with gpsStatus "available".
                    deviceInfo.gpsEnabled = true
                    deviceInfo.gpsStatus = "available"
                    upload(deviceInfo, action)
                }
            }
        } catch (e: Exception) {
            // Any exception, including invalid JSON, ends in a toast with the exception text
            // instead of a callback.
            e.printStackTrace()
            showToast("DeviceInfoUploadWidget:$e")
        }
    }

    override fun requestCode(): Int {
        return 1998
    }

    override fun parseResult(requestCode: Int, data: Intent?) {
        // 不处理
        Logger.d(TAG, "parseResult")
    }

    /**
     * Keeps the activity, DeviceInfo and action from exec, so the later asynchronous steps fill
     * and send that same object.
     */
    private inner class PermissionRequestConsumer(
        private val activity: BaseActivity,
        private val info: DeviceInfo,
        private val action: String
    ) : Consumer<Int> {
        override fun accept(state: Int) {
            // 0: granted, 120: the user has to enable the permission in the settings
            when (state) {
                // Nothing is uploaded yet; the upload waits for LocationCallback.onLocationUpdate.
                0 -> GeolocationServer.getInstance()
                    .startTrackLocation(activity, LocationCallback())
                120 -> {
                    info.gpsEnabled = false
                    info.gpsStatus = "toSetting"
                    upload(info, action)
                }
                else -> {
                    info.gpsEnabled = false
                    info.gpsStatus = "rejected"
                    upload(info, action)
                }
            }
        }

        private inner class LocationCallback : GeolocationServer.LocationCallback {
            /**
             * Copies the position into the shared info, uploads it, then stops tracking so that
             * the flow ends after this update.
             */
            override fun onLocationUpdate(location: Location) {
                Logger.d(TAG, "location: $location")
                info.latitude = location.latitude
                info.longitude = location.longitude
                info.horizontalAccuracy = location.accuracy
                info.gpsEnabled = true
                info.gpsStatus = "available"
                // Stored as the string form of allowMockPosition().
                info.allowMockLocation = GeolocationServer.getInstance().allowMockPosition().toString()

                // upload
                upload(info, action)
                GeolocationServer.getInstance().stopTrackLocation()
            }

            /**
             * Shows a cancelable permission dialog, and its Boolean answer decides the status in
             * PermissionSettingConsumer.
             */
            override fun onNoPermission() {
                val comDialog = PermissionDialog.Builder()
                    .setType(1)
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .setCancelable(true)
                    .create()
                comDialog.asObservable(activity, "PermissionDialog").subscribe(PermissionSettingConsumer())
            }

            override fun onToggleState(isGPSOn: Boolean) {
                // Only GPS being switched off shows the non-cancelable dialog; switching it on
                // does nothing here while tracking goes on.
                if (!isGPSOn) {
                    val comDialog = PermissionDialog.Builder()
                        .setType(1)
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                        .setCancelable(false)
                        .setTitle("打开定位功能")
                        .setTips("您已关闭了定位功能, 点击\"去设置\"或者下拉通知栏开启")
                        .create()
                    comDialog.asObservable(activity, "PermissionDialog").subscribe(GeolocationSettingConsumer())
                }
            }

            private inner class PermissionSettingConsumer : Consumer<Boolean> {
                override fun accept(setting: Boolean) {
                    // Reports "rejected" when the dialog was declined or the permission manager
                    // could not be opened, and "toSetting" when it was opened; gpsEnabled is false
                    // either way, since no position is known yet.
                    if (!setting || !PermissionUtils.gotoPermissionManager(activity)) {
                        info.gpsEnabled = false
                        info.gpsStatus = "rejected"
                        upload(info, action)
                    } else {
                        info.gpsEnabled = false
                        info.gpsStatus = "toSetting"
                        upload(info, action)
                    }
                }
            }

            private inner class GeolocationSettingConsumer : Consumer<Boolean> {
                override fun accept(setting: Boolean) {
                    // Same pattern for location services: "closed" when the location settings were
                    // not opened, and "toSetting" when they were.
                    if (!setting || !AppUtils.openGeolocationSetting(App.getInstance())) {
                        info.gpsEnabled = false
                        info.gpsStatus = "closed"
                        upload(info, action)
                    } else {
                        info.gpsEnabled = false
                        info.gpsStatus = "toSetting"
                        upload(info, action)
                    }
                }
            }
        }
    }
}
