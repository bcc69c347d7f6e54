/*
 * Plain holder of five strings, each with a getter and setter and no checks; a field never set
 * stays null. Under fastjson's getter naming, each key follows its getter, so getApiVersion gives
 * "apiVersion" and renaming a getter renames the key the page reads.
 */
package im.fenqi.module.js.model;

/**
 * The "app" entry of the JS context; serialised with fastjson through its getters.
 */
public class AppInfo {
    private String apiVersion;
    private String appVersion;
    private String deviceId;
    private String appName;
    private String brandName;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
