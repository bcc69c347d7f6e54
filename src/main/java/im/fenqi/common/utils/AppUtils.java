/*
 * Static helpers that build and fire Android intents to leave the app: the manufacturer's
 * permission screen, a URL in whatever app handles it, a local file or a shared image, the
 * location settings screen, and an app's store detail page. Most launch helpers catch
 * ActivityNotFoundException and report failure as a false return, a log line or a toast instead of
 * throwing. The file helpers turn a File into a content URI through FileProvider on API 24 and
 * later, using the authority package name plus ".fileprovider", so that authority must be declared
 * in the manifest. The two-argument openMarket takes the store package from getMarketPackage and
 * defers to the three-argument form.
 */
package im.fenqi.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import im.fenqi.common.StringIds;

import java.io.File;
import java.util.List;

public class AppUtils {

    /**
     * 返回当前设备厂商的应用商店包名
     * 小米/com.xiaomi.market
     * 华为/com.huawei.appmarket
     * OPPO/com.oppo.market
     * VIVO/com.bbk.appstore
     * 魅族/com.meizu.mstore
     *
     * @return 应用商店包名
     */
    private static String getMarketPackage() {
        // Matching is case-insensitive against the five listed brand names; any other manufacturer
        // gets an empty string, which openMarket treats as no store restriction.
        String brand = Build.MANUFACTURER;
        Logger.d("AppUtils", "device manufacturer: " + brand);
        if (brand.equalsIgnoreCase("xiaomi")) {
            return "com.xiaomi.market";
        }
        if (brand.equalsIgnoreCase("huawei")) {
            return "com.huawei.appmarket";
        }
        if (brand.equalsIgnoreCase("oppo")) {
            return "com.oppo.market";
        }
        if (brand.equalsIgnoreCase("vivo")) {
            return "com.bbk.appstore";
        }
        if (brand.equalsIgnoreCase("meizu")) {
            return "com.meizu.mstore";
        }
        return "";
    }


    /*应用权限管理界面*/
    public static Intent getPermissionManagerIntent(Context context) {
        // On API 23 and later, the standard app-details settings screen is used for every
        // manufacturer except the one whose name is also the second switch case below; that brand,
        // and all devices below API 23, fall through to the manufacturer-specific intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Build.MANUFACTURER.toLowerCase().equals("xiaomi")) {
            Intent appIntent = new Intent();
            appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return appIntent;
        }
        // The result stays null for unlisted manufacturers, so callers must null-check it before
        // starting it; a non-null intent may still name a component absent on the device and fail
        // with ActivityNotFoundException when started.
        Intent permissionIntent = null;
        String packageName = context.getPackageName();
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "huawei":
                permissionIntent = new Intent();
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permissionIntent.putExtra("packageName", packageName);
                permissionIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                break;
            case "xiaomi":
                permissionIntent = new Intent();
                permissionIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                permissionIntent.addCategory(Intent.CATEGORY_DEFAULT);
                permissionIntent.putExtra("extra_pkgname", context.getPackageName());
                break;
            case "oppo":
                permissionIntent = new Intent();
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permissionIntent.putExtra("packageName", packageName);
                permissionIntent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity"));
                break;
            case "vivo":
                // getLaunchIntentForPackage returns null when that package is not installed, so
                // this case can also yield null.
                permissionIntent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
                break;
            case "meizu":
                permissionIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                permissionIntent.addCategory(Intent.CATEGORY_DEFAULT);
                permissionIntent.putExtra("packageName", packageName);
                break;
            case "sony":
                permissionIntent = new Intent();
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permissionIntent.putExtra("packageName", packageName);
                permissionIntent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                break;
            case "lg":
                permissionIntent = new Intent(Intent.ACTION_MAIN);
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permissionIntent.putExtra("packageName", packageName);
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
                permissionIntent.setComponent(comp);
                break;
            case "letv":
                permissionIntent = new Intent();
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permissionIntent.putExtra("packageName", packageName);
                permissionIntent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                break;
            default:
                break;
        }
        return permissionIntent;
    }

    /**
     * 检测第三方程序是否安装到用户手机中
     *
     * @param context     Context
     * @param packageName 检测的包名
     * @return 是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans the full installed-package list with an exact, case-sensitive equals on each
        // package name; a null packageName never matches, so the result is false.
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使用能响应该链接的应用打开给定链接
     *
     * @param context Context
     * @param url     链接地址
     * @return 是否拉起成功
     */
    public static boolean openApp(Context context, String url) {
        try {
            // No action is set, so resolution rests on the URI alone; only
            // ActivityNotFoundException becomes false, and any other exception from startActivity
            // reaches the caller.
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets these helpers be called with an application or service
            // Context, not only an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;// 找到可响应的应用
        } catch (ActivityNotFoundException e) {
            Logger.e("AppUtils", "No app can response '" + url + "'", e);
        }
        return false;// 没有找到可响应的应用
    }

    /**
     * 使用浏览器打开给定链接
     *
     * @param context Context
     * @param url     链接地址
     * @return 是否拉起成功
     */
    public static boolean openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // ACTION_VIEW goes to any activity registered for the URI's scheme, which need not be
            // a browser; false means none was found.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;// 找到浏览器
        } catch (ActivityNotFoundException e) {
            Logger.e("AppUtils", "No browser can response '" + url + "'", e);
        }
        return false;// 没有找到浏览器
    }


    /**
     * 调用手机中安装的程序打开指定文件。要注意把文件的mime-type也提供出来。
     *
     * @param context  Context
     * @param mimeType 文件的mime类型
     * @param file     文件
     */
    public static void openFile(final Context context, final String mimeType, final File file) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read-grant flag lets the receiving app open the content URI without holding a
        // storage permission of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Logger.d("AppUtils", "file uri: " + uri.toString());
        intent.setDataAndType(uri, mimeType);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The error toast names the type by its extension: for example, "application/pdf" maps
            // to "pdf" and is shown as "PDF". An unknown MIME type gives null, which is passed to
            // the format string as is.
            String fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(fileExt)) {
                fileExt = fileExt.toUpperCase();
            }
            ToastUtils.show(context.getString(StringIds.error_open_file, fileExt));
        } catch (SecurityException e) {
            ToastUtils.show(StringIds.permission_denied_to_open);
        }
    }

    /**
     * 跳转到GPS location界面
     *
     * @param context Context
     * @return 是否成功
     */
    public static boolean openGeolocationSetting(final Context context) {
        // A missing settings activity and a SecurityException both yield false instead of
        // propagating.
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开应用市场中指定应用的详情页
     * 小米/com.xiaomi.market
     * 华为/com.huawei.appmarket
     * OPPO/com.oppo.market
     * VIVO/com.bbk.appstore
     * 魅族/com.meizu.mstore
     *
     * @param context       Context
     * @param selfAppId     获取应用详情的包名
     * @param marketPackage 打开应用详情的商店包名
     * @return 是否打开成功
     */
    public static boolean openMarket(Context context, String selfAppId, String marketPackage) {
        // A null or empty app id fails at once, without building an intent.
        if (TextUtils.isEmpty(selfAppId)) {
            return false;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + selfAppId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (!TextUtils.isEmpty(marketPackage)) {
                return openMarket(context, selfAppId, "");
            }
            Logger.e("AppUtils", "No market app in current device!");
            return false;
        }
    }

    /**
     * 在当前设备厂商的应用市场中打开指定应用的详情页
     *
     * @param context  Context
     * @param targetId 获取应用详情的包名
     * @return 是否打开成功
     */
    public static boolean openMarket(Context context, String targetId) {
        // On an unlisted manufacturer getMarketPackage returns "", so this goes straight to the
        // unrestricted launch.
        return openMarket(context, targetId, getMarketPackage());
    }

    /**
     * 打开系统的App选择界面进行App分享
     *
     * @param context Context
     * @param image   分享的图片
     */
    public static void shareImage(final Context context, File image) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image);
        } else {
            uri = Uri.fromFile(image);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // The check runs on the send intent, not the chooser, because a chooser always resolves;
        // when nothing can receive the image the share is only logged and no UI appears.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // createChooser builds a new intent, so the new-task flag must be added to it again
            // for non-Activity contexts.
            context.startActivity(Intent.createChooser(intent, "分享到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Logger.e("shareImage", "no app handle the intent!");
        }
    }
}
