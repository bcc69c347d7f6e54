/*
 * Checks and requests runtime permissions through explanation dialogs, and sends users to settings
 * when requests are blocked. handle reduces the list to missing permissions and shows a type-0
 * PermissionDialog. It requests the permissions with RxPermissions only if the user agrees, then
 * maps the outcome to 0 (granted), -1 (refused) or 120 (settings opened from the type-1 dialog).
 * The show*ErrorDialog helpers fall back to a toast when the host is gone; otherwise they show a
 * type-1 dialog that can open the permission manager.
 */
package im.fenqi.jd.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import im.fenqi.common.utils.AppUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.BaseFragment;
import im.fenqi.jd.fragment.dialog.PermissionDialog;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

  /**
   * Returns the non-empty permissions not yet granted, in input order. Null or empty input gives
   * an empty array. For example, {CAMERA, "", ACCESS_FINE_LOCATION} with location already granted
   * gives {CAMERA}.
   */
  public static String[] checkPermissions(Context context, String... permissions) {
    if (permissions == null || permissions.length == 0) {
      return new String[0];
    }

    List<String> permissionsList = new ArrayList<>(Arrays.asList(permissions));

    // Walks backwards so remove(i) only shifts elements that have already been visited.
    for (int i = permissionsList.size() - 1; i >= 0; i--) {
      final String permission = permissionsList.get(i);
      if (TextUtils.isEmpty(permission)) {
        permissionsList.remove(i);
        continue;
      }
      if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        permissionsList.remove(i);
        continue;
      }
    }

    return permissionsList.toArray(new String[permissionsList.size()]);
  }

  /**
   * Returns false, after logging, when building or starting the intent throws, for example when no
   * activity handles it.
   */
  public static boolean gotoPermissionManager(Context context) {
    try {
      Intent intent = AppUtils.getPermissionManagerIntent(context);
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      Logger.e("PermissionManager", "gotoPermissionManager", e);
    }
    return false;
  }

  public static Observable<Integer> handle(FragmentActivity activity, String... permissions) {
    // Same as the three-argument form with fullScreen false, so the dialogs can be cancelled.
    return handle(activity, false, permissions);
  }

  public static Observable<Integer> handle(FragmentActivity activity, boolean fullScreen, String... permissions) {
    // Full-screen hosts get dialogs that cannot be cancelled, so the user must press one of the
    // buttons.
    boolean cancelable = !fullScreen;
    RxPermissions rxPermissions = new RxPermissions(activity);
    final String[] missPermissions = checkPermissions(activity, permissions);
    if (missPermissions == null || missPermissions.length == 0) {
      // When everything is already granted, 0 is emitted at once and no dialog is shown.
      return Observable.just(0);
    }

    // The type-0 dialog explains the request before anything is asked; its Boolean result says
    // whether the user agreed to continue.
    return new PermissionDialog.Builder().setType(0)
      .setPermissions(missPermissions).setCancelable(cancelable).create()
      .asObservable(activity, "PermissionDialog")
      .flatMap(new Function<Boolean, ObservableSource<Permission>>() {
        @Override
        public ObservableSource<Permission> apply(Boolean aBoolean) throws Exception {
          if (aBoolean) {
            // requestEachCombined emits one Permission for the whole set, which is granted only if
            // every permission in missPermissions was granted.
            return rxPermissions.requestEachCombined(missPermissions);
          } else {
            // A Permission with a null name and granted false marks the declined explanation
            // dialog; the next step checks the null name and returns -1.
            Permission permission = new Permission(null, false, false);
            return Observable.just(permission);
          }
        }
      }).flatMap(new Function<Permission, ObservableSource<Integer>>() {
        @Override
        public ObservableSource<Integer> apply(Permission permission) throws Exception {
          if (permission.granted) {
            return Observable.just(0);
          } else {
            // If any permission no longer shows a rationale, offer the settings screen instead of
            // returning -1.
            // Rechecks the full list so the dialog names only the permissions still missing.
            final String[] stillMissing = checkPermissions(activity, permissions);
            // A null name means the explanation dialog was declined, so nothing was requested.
            if (permission.name != null && isNeverAskAgain(activity, stillMissing)) {
              return new PermissionDialog.Builder().setType(1).setPermissions(stillMissing)
                .setCancelable(cancelable).create().asObservable(activity, "PermissionDialog_go_setting")
                .map(new Function<Boolean, Integer>() {
                  @Override
                  public Integer apply(Boolean aBoolean) throws Exception {
                    // Callers see only 0, -1 or 120. Here, accepting gives 120, and cancelling or
                    // declining gives -1.
                    return aBoolean ? 120 : -1;
                  }
                }).doOnNext(new Consumer<Integer>() {
                  @Override
                  public void accept(Integer code) throws Exception {
                    // The permission manager is opened as a side effect before 120 reaches the
                    // subscriber.
                    if (code == 120) {
                      PermissionUtils.gotoPermissionManager(activity);
                    }
                  }
                });
            } else {
              return Observable.just(-1);
            }
          }
        }
      });
  }

  /**
   * Returns true if any one permission has no rationale to show. After a denied request, that
   * means the user chose not to be asked again. Before any request the platform also reports no
   * rationale, which is why handle calls this only after requesting. Empty or null input gives
   * false.
   */
  public static boolean isNeverAskAgain(Activity activity, String... permission) {
    if (permission == null || permission.length == 0) {
      return false;
    }

    for (String p : permission) {
      if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
        return true;
      }
    }

    return false;
  }

  public static void showCameraPermissionErrorDialog(final AppCompatActivity activity) {
    // When the activity is already destroyed, only a toast is shown. Otherwise the dialog cannot
    // be cancelled, and the activity finishes after either button.
    if (MiscUtils.hasDestroyed(activity)) {
      ToastUtils.show(R.string.error_init_camera);
    } else {
      new PermissionDialog.Builder().setType(1).
        setPermissions(Manifest.permission.CAMERA).setCancelable(false).create().
        asObservable(activity, "PermissionDialog").subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean go) throws Exception {
            if (go) {
              PermissionUtils.gotoPermissionManager(activity);
            }
            activity.finish();
          }
        });
    }
  }

  public static void showCameraPermissionErrorDialogFragment(final BaseFragment baseFragment) {
    // Uses isAdded as the liveness check, and calls popStack(null) after either choice so the
    // fragment leaves the stack.
    if (!baseFragment.isAdded()) {
      ToastUtils.show(R.string.error_init_camera);
    } else {
      new PermissionDialog.Builder().setType(1).
        setPermissions(Manifest.permission.CAMERA).setCancelable(false).create().
        asObservable(baseFragment, "PermissionDialog").subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean go) throws Exception {
            if (go) {
              PermissionUtils.gotoPermissionManager(baseFragment.getContext());
            }
            baseFragment.popStack(null);
          }
        });
    }
  }

  public static void showDownloadManagerDisableErrorDialog(final AppCompatActivity activity) {
    // Unlike the other helpers, a destroyed activity still leads to the download manager settings,
    // opened right after the toast. The dialog has only a positive button, which opens the same
    // settings.
    if (MiscUtils.hasDestroyed(activity)) {
      ToastUtils.show(R.string.error_download_manager_disable);
      openDownloadManagerSettings();
    } else {
      new ShowInfoDialog.ShowInfoBuilder().setCancelable(true).setShowCancelBtn(false)
        .setContent(R.string.error_download_manager_disable)
        .setPositiveButton(R.string.get_it, () -> openDownloadManagerSettings())
        .create().show(activity, "ShowInfoDialog");
    }
  }

  public static void showPermissionErrorDialog(final FragmentActivity activity, String permission) {
    if (MiscUtils.hasDestroyed(activity)) {
      int titleResId = -1;
      // Only camera, fine location and the two storage permissions have toast messages. For any
      // other permission titleResId stays -1, so nothing is shown.
      switch (permission) {
        case Manifest.permission.CAMERA:
          titleResId = R.string.error_init_camera;
          break;
        case Manifest.permission.ACCESS_FINE_LOCATION:
          titleResId = R.string.error_no_location_permission;
          break;
        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        case Manifest.permission.READ_EXTERNAL_STORAGE:
          titleResId = R.string.error_external_storage_rw;
          break;
      }
      if (titleResId > 0) {
        ToastUtils.show(titleResId);
      }
    } else {
      // This dialog can be cancelled; declining just closes it without opening settings.
      new PermissionDialog.Builder().setType(1).
        setPermissions(permission).setCancelable(true).create().asObservable(activity, "PermissionDialog").subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean go) throws Exception {
            if (go) {
              PermissionUtils.gotoPermissionManager(activity);
            }
          }
        });
    }
  }

  private static void openDownloadManagerSettings() {
    // Opens the app details page for the system downloads provider package. FLAG_ACTIVITY_NEW_TASK
    // is needed because the application context, not an activity, starts it; a missing settings
    // screen is only logged.
    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    localIntent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      App.getInstance().startActivity(localIntent);
    } catch (ActivityNotFoundException e) {
      Logger.e("PermissionManager", e);
    }

  }
}
