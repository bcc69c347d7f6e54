/*
 * Compares the app update info from OnlineConfig against the fixed version number 1069 and asks
 * the UpdateManager to show a notice when the remote version is higher.
 */
package im.fenqi.jd.startup;

import im.fenqi.jd.model.AppUpdateInfo;

public class AppUpdateChecker implements UpdateChecker {

    private AppUpdateInfo appInfo;

    @Override
    public boolean appForceUpdate() {
        // Returns false until checkNewApp has stored non-null info; after that, true when the
        // config forces the update or its minimum version code exceeds 1069.
        return appInfo != null && (appInfo.isAppForce() || appInfo.getMinVersionCode() > 1069);
    }

    @Override
    public void checkNewApp(UpdateManager updateManager) {
        appInfo = OnlineConfig.get().getAppInfo();
        if (appInfo != null && appInfo.getAppVersionNo() > 1069) {
            updateManager.showUpdateNoticeDialog(appInfo);
        }
    }

    @Override
    public void cancelCheck() {

    }

    @Override
    public String getNewAppUri() {
        if (appInfo != null) {
            return appInfo.getAppUrl();
        }
        return null;
    }

    public boolean isCheckingNewApp() {
        return false;
    }
}
