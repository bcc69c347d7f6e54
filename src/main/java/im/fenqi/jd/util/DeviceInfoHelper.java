package im.fenqi.jd.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import im.fenqi.jd.model.DeviceInfo;

/**
 * Device identity for request headers, query parameters and H5 pages.
 */
public class DeviceInfoHelper {

    private static String deviceId;

    /**
     * The system's HTTP agent, or one built from the build fields when the property is unset.
     * Characters a header value cannot carry become '_'.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + " Build/" + Build.ID + ")";
        }
        StringBuilder sb = new StringBuilder(agent.length());
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            sb.append(c > '\u001f' && c < '\u007f' ? c : '_');
        }
        return sb.toString();
    }

    /**
     * The IMEI where the phone-state permission allows it (below Android 10), otherwise
     * ANDROID_ID. The first non-empty value is kept for the life of the process.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String id = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        deviceId = id;
        return id;
    }

    public static DeviceInfo getCommonDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceId(getDeviceId(context));
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setAppVersion(CommonUtils.getVersionName());
        return info;
    }

    /**
     * The SIM's own number without the +86 prefix, or null without the permission or when the SIM
     * does not report one.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLine1Number(Context context) {
        if (!hasPhoneStatePermission(context)) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            // newer systems want the phone-numbers permission as well
            return null;
        }
        if (number != null && number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }

    private static boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
