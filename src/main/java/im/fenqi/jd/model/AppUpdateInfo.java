/*
 * Holds what an update check reports: a version name and number, a minimum version code, a
 * download URL, a force flag and a description. It only stores the values, and toString lists
 * every field with the strings in single quotes.
 */
package im.fenqi.jd.model;

public class AppUpdateInfo {

    /**
     * The version appears both as text here and as an int in appVersionNo; minVersionCode is a
     * separate int.
     */
    private String appVersion;
    private int appVersionNo;
    private int minVersionCode;
    private String appUrl;
    private boolean appForce;
    private String appUpdateDescription;

    public String getAppUpdateDescription() {
        return appUpdateDescription;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionNo() {
        return appVersionNo;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public boolean isAppForce() {
        return appForce;
    }

    public void setAppForce(boolean appForce) {
        this.appForce = appForce;
    }

    public void setAppUpdateDescription(String appUpdateDescription) {
        this.appUpdateDescription = appUpdateDescription;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionNo(int appVersionNo) {
        this.appVersionNo = appVersionNo;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    /**
     * A null string field prints as 'null' inside its quotes, for example appUrl='null'.
     */
    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "appVersion='" + appVersion + '\'' +
                ", appVersionNo=" + appVersionNo +
                ", minVersionCode=" + minVersionCode +
                ", appUrl='" + appUrl + '\'' +
                ", appForce=" + appForce +
                ", appUpdateDescription='" + appUpdateDescription + '\'' +
                '}';
    }
}
