/*
 * Builds the icon, title and description shown to the user for a runtime permission. There is one
 * text set for asking and another for after a denial. Both factories switch on the
 * Manifest.permission string. The two storage permissions share one entry, and the phone-state
 * text is the same in both. Callers read the public fields of the result directly.
 */
package im.fenqi.jd.model;

import android.Manifest;

import im.fenqi.jd.R;

public class PermissionInfo {
    /**
     * Covers camera, fine location, both storage permissions and phone state. Any other permission
     * yields an object with icon 0 and a null title and desc. A null argument throws
     * NullPointerException from the string switch.
     */
    public static PermissionInfo create(String permission) {

        PermissionInfo permissionInfo = new PermissionInfo();
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionInfo.icon = R.mipmap.ic_permission_camera;
                permissionInfo.title = "相机";
                permissionInfo.desc = "为了保证您正常使用图片拍摄服务，请您允许示例应用使用相机权限，在访问相机时，示例应用将在前台为您呈现拍摄界面，您可以在设置页面取消相机授权。";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionInfo.icon = R.mipmap.ic_permission_geography;
                permissionInfo.title = "访问地理位置";
                permissionInfo.desc = "为了保护您的账户安全，便于为您提供所在区域专属的产品和服务，请您开启定位权限。";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionInfo.icon = R.mipmap.ic_permission_rw_storage;
                permissionInfo.title = "存储权限";
                permissionInfo.desc = "为了保证您正常使用照片和文件相关服务，请您允许示例应用使用磁盘读写权限，您可以在设置页面取消授权。";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionInfo.icon = R.mipmap.ic_permission_phone_state;
                permissionInfo.title = "手机识别码";
                permissionInfo.desc = "校验IMEI & IMSI码，保障您的账户和资金安全";
                break;
        }

        return permissionInfo;
    }

    /**
     * Same cases and fallback as create, but the descriptions tell the user the permission is off
     * and point to the system settings.
     */
    public static PermissionInfo createDeny(String permission) {
        PermissionInfo permissionInfo = new PermissionInfo();
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionInfo.icon = R.mipmap.ic_permission_camera;
                permissionInfo.title = "相机";
                permissionInfo.desc = "无法打开相机，请在手机系统设置中开启访问摄像头权限后重试";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionInfo.icon = R.mipmap.ic_permission_geography;
                permissionInfo.title = "访问地理位置";
                permissionInfo.desc = "您的定位权限为禁止状态，此功能无法使用，请前往权限设置打开权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionInfo.icon = R.mipmap.ic_permission_rw_storage;
                permissionInfo.title = "存储权限";
                permissionInfo.desc = "无法访问您的磁盘内容，请在手机系统设置中开启磁盘读取权限后重试";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionInfo.icon = R.mipmap.ic_permission_phone_state;
                permissionInfo.title = "手机识别码";
                permissionInfo.desc = "校验IMEI & IMSI码，保障您的账户和资金安全";
                break;
        }

        return permissionInfo;
    }

    /**
     * Drawable resource id from R.mipmap, left at 0 when the permission matched no case.
     */
    public int icon;
    public String title;
    public String desc;
}
