package service;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.bugly.crashreport.CrashReport;

import im.fenqi.common.model.GeolocationInfo;
import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;

/**
 * Process-wide listener that registers with both GPS and network providers and keeps only the best
 * fix seen, as judged by isBetterLocation.
 */
public class GeolocationServer implements LocationListener {

    static GeolocationServer instance;

    private Location lastLocation;
    private boolean tracking;
    private LocationManager locationManager;
    private LocationCallback callback = null;

    /**
     * Uses the application context, so the manager does not hold on to any activity.
     */
    private GeolocationServer() {
        locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetworkEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The inner null check stops two threads that both saw null from each creating an instance.
     */
    public static GeolocationServer getInstance() {
        if (instance == null) {
            synchronized (GeolocationServer.class) {
                if (instance == null)
                    instance = new GeolocationServer();
            }
        }
        return instance;
    }

    /**
     * 测试定位模拟权限
     */
    public boolean allowMockPosition() {
        //是否禁用模拟位置，开发者选项中的设置开关
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于android 6 可以检测系统设置的mock_location变量
            final int mock = Settings.Secure.getInt(App.getInstance().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
            return mock != 0;
        } else {
            // 高于或者等于 android 6 的平台的方法，当mock不允许的时候无法正常执行
            LocationProvider provider;
            // From API 23 the setting is no longer read. Instead, registering a GPS test provider
            // is tried: success means mocking is allowed, and any exception yields false.
            try {
                //测试GPS模拟权限
                provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                //返回此提供者是否需要访问卫星
                // 返回此提供者是否需要访问网络
                // 是否要求高度，速度，方位；
                if (provider != null) {
                    // The test provider copies the real GPS provider's capabilities, in
                    // addTestProvider's argument order.
                    locationManager.addTestProvider(provider.getName()
                            , provider.requiresNetwork()
                            , provider.requiresSatellite()
                            , provider.requiresCell()
                            , provider.hasMonetaryCost()
                            , provider.supportsAltitude()
                            , provider.supportsSpeed()
                            , provider.supportsBearing()
                            , provider.getPowerRequirement()
                            , provider.getAccuracy());
                } else {
                    // Without a real GPS provider, fixed values are used: network and satellite
                    // required, no cell, no cost, altitude, speed and bearing supported, high
                    // power, fine accuracy.
                    locationManager.addTestProvider(
                            LocationManager.GPS_PROVIDER, true, true, false,
                            false, true, true, true,
                            Criteria.POWER_HIGH, Criteria.ACCURACY_FINE /* Accuracy*/);
                }

                //启用模拟位置-GPS数据
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                //报告模拟位置状态信息
                locationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER
                        , LocationProvider.AVAILABLE, null
                        , System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        // On API 23 and above, this is reached only when the test provider setup threw nothing.
        return true;
    }

    public Location getLastKnownLocation() {
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.d("GeolocationServer", "onLocationChanged " + location);
        // lastLocation changes only when the new fix wins. The callback below still receives every
        // incoming fix, while the crash-report data uses the retained one.
        if (isBetterLocation(location, lastLocation))
            lastLocation = location;

        if (lastLocation != null) {
            if (callback != null) {
                callback.onLocationUpdate(location);
            }

            GeolocationInfo info = new GeolocationInfo();
            info.setLatitude(lastLocation.getLatitude());
            info.setLongitude(lastLocation.getLongitude());
            info.setAccuracy(lastLocation.getAccuracy());
            // Runs on every update, so on API 23 and above each fix repeats the test provider
            // registration.
            info.setAllowMockLocation(allowMockPosition());
            CrashReport.putUserData(App.getInstance(), "Geolocation", JsonUtils.toJson(info));
        }
    }

    @Override
    public void onProviderDisabled(String s) {
        Logger.d("GeolocationServer", "onProviderDisabled " + s);
    }

    @Override
    public void onProviderEnabled(String s) {
        Logger.d("GeolocationServer", "onProviderEnabled " + s);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Logger.d("GeolocationServer", "onStatusChanged " + s + " status:" + i);
    }

    public boolean startTrackLocation(Context context, LocationCallback callback) {
        if (tracking) {
            // While tracking, this returns true and keeps the earlier callback; the new one is
            // dropped.
            return tracking;
        }
        // Set before the checks so that repeated calls return early. Every failure path resets it
        // to false.
        tracking = true;
        this.callback = callback;
        try {
            boolean setting = isLocationEnabled(context);
            Logger.d("GeolocationServer", "startTrackLocation setting:" + setting);
            if (!setting) {
                if (callback != null) {
                    callback.onToggleState(false);
                }
                tracking = false;
                return false;
            } else if (callback != null) {
                callback.onToggleState(true);
            }
            if (isGpsEnabled()) {
                // 15 * 1000 = 15000 ms is the minimum interval, and 5 m the minimum distance,
                // between updates.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15 * 1000, 5, this);
                if (lastLocation == null) {
                    // Seeds a fix only when nothing is held yet. GPS is checked first, so a cached
                    // GPS fix wins over a network one.
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    Logger.d("GeolocationServer", "getLastKnownGPSLocation " + lastLocation);
                }
            }
            if (isNetworkEnabled()) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15 * 1000, 5, this);
                if (lastLocation == null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Logger.d("GeolocationServer", "getLastKnownNetworkLocation " + lastLocation);
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
            // A SecurityException here means location permission is missing. Tracking stays off
            // and onNoPermission is reported.
            tracking = false;
            if (callback != null)
                callback.onNoPermission();
        }
        return tracking;
    }

    /**
     * The callback is cleared even when not tracking. lastLocation is kept, so
     * getLastKnownLocation still returns the previous fix.
     */
    public void stopTrackLocation() {
        if (tracking) {
            tracking = false;
            Logger.d("GeolocationServer", "stopTrackLocation");
            locationManager.removeUpdates(this);
        }
        callback = null;
    }

    /**
     * Any one of the four sources reporting a provider on is enough: either the manager's state or
     * the secure setting.
     */
    private boolean isLocationEnabled(Context context) {
        boolean gps = isGpsEnabled();
        boolean net = isNetworkEnabled();

        ContentResolver resolver = context.getContentResolver();
        boolean gpsSetting = Settings.Secure.isLocationProviderEnabled(
                resolver, LocationManager.GPS_PROVIDER);
        boolean netSetting = Settings.Secure.isLocationProviderEnabled(
                resolver, LocationManager.NETWORK_PROVIDER);

        return gps || net || gpsSetting || netSetting;
    }

    /**
     * location must be non-null. 2 minutes is 120000 ms. For example, a fix 60 s newer at 30 m
     * against 20 m is less accurate by 10, which is within 200, so it is accepted only from the
     * same provider.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2;
        boolean isSignificantlyOlder = timeDelta < -1000 * 60 * 2;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            return true;
        } else if (isSignificantlyOlder) {
            // If the new location is more than two minutes older, it must be worse
            return false;
        }

        // The result is truncated to int, so 20.4 against 20.0 gives 0, which counts as neither
        // more nor less accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe: two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * onToggleState reports whether location is switched on when tracking starts. onNoPermission
     * fires on a SecurityException. onLocationUpdate fires for each incoming fix.
     */
    public interface LocationCallback {
        public void onNoPermission();
        public void onToggleState(boolean state);
        public void onLocationUpdate(Location location);
    }
}
