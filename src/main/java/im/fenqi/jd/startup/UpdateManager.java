/*
 * Runs the in-app update flow: it checks for a newer build, shows a notice dialog, downloads the
 * APK on a background thread, verifies it and hands it to the system installer. checkUpdate asks
 * the update checker only when shouldCheckUpdate allows it, and showUpdateNoticeDialog takes the
 * download URL from that checker. The update buttons lead to showDownloadDialog, which asks for
 * storage permission and then starts downloadRunnable. The worker thread reports size, progress,
 * completion or failure to the handler, which updates the dialog and then either calls installApk
 * or shows the fail dialog. The lastCheckTs and lastUpdateCanceled values in DataManager carry the
 * user's choice over to later checks.
 */
package im.fenqi.jd.startup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import im.fenqi.common.utils.DateUtils;
import im.fenqi.common.utils.IoUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.model.AppUpdateInfo;
import im.fenqi.jd.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class UpdateManager {
    /**
     * Used as divisors in formatSize, and KB_SIZE also sets the 1024-byte read buffer of the
     * download loop.
     */
    private static final Integer KB_SIZE = 1024;
    private static final Integer MB_SIZE = 1024 * 1024;
    private static final Integer GB_SIZE = 1024 * 1024 * 1024;

    /**
     * One fixed file under the app's external Downloads directory, named after the package; each
     * download overwrites it, and installApk and isApkValid read it back.
     */
    private String apkPath;
    private Activity activity;
    private LayoutInflater inflater;
    private Dialog noticeDialog;
    private Dialog downloadDialog;
    private Dialog failDialog;
    private ProgressBar progressBar;
    /**
     * Written by the download thread and read by the handler, which shows this shared field rather
     * than a value carried in the message.
     */
    private int progress;
    /**
     * Volatile because dismissDownloadDialog sets it on the handler's thread while the download
     * loop polls it on the worker thread to stop early.
     */
    private volatile boolean cancelled;
    private Thread downloadThread;
    private String downloadUrl;
    private TextView sizeText;
    private TextView progressText;

    private UpdateChecker updateChecker;

    /**
     * Both cancel buttons and both update buttons of the notice and fail dialogs share this
     * listener; update and retry each open a new download dialog.
     */
    private View.OnClickListener buttonListener = view -> {
        final int viewId = view.getId();
        boolean shouldCancel = false;
        switch (viewId) {
            case R.id.btn_cancel_notice:
                shouldCancel = true;
                dismissNoticeDialog();
                break;
            case R.id.dummy_btn_update:
                dismissNoticeDialog();
                showDownloadDialog();
                break;
            case R.id.btn_cancel_download:
                shouldCancel = true;
                dismissDownloadDialog();
                break;
            case R.id.btn_cancel_renotice:
                shouldCancel = true;
                dismissFailDialog();
                break;
            case R.id.dummy_btn_reupdate:
                dismissFailDialog();
                showDownloadDialog();
                break;
        }

        // A cancel from any dialog is persisted so that shouldCheckUpdate can skip the prompt for
        // the rest of the day.
        if (shouldCancel) {
            DataManager.getInstance().setIntValue(UpdateManager.class, "lastUpdateCanceled", 1);
        }
    };

    // 0: package size known, 1: progress changed, 2: download finished, 3: download failed
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds this object, so
        // these dialog updates run there and not on the download thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.arg1 > 0 && sizeText != null) {
                        sizeText.setText(formatSize(msg.arg1));
                    }
                    break;
                case 1:
                    // A progress of zero or less is not shown; for example, when the server sends
                    // no length, getContentLength returns -1 and the computed percentage is
                    // negative.
                    if (progress > 0) {
                        if (progressBar != null)
                            progressBar.setProgress(progress);

                        String progressStr = progress + "%";
                        if (progressText != null && activity != null) {
                            progressText.setText(progressStr);
                        }
                    }
                    break;
                // This is sent only when the stream has ended normally, so the install starts just
                // after the download dialog closes.
                case 2:
                    dismissDownloadDialog();
                    installApk();
                    break;
                case 3:
                    // arg1 follows the codes set at the end of downloadRunnable: 0 means too
                    // little space, 2 means the response was not an APK, and any other value means
                    // a general failure.
                    String failText = "";
                    if (msg.arg1 == 0) {
                        failText = activity.getString(R.string.update_fail_memory);
                    } else if (msg.arg1 == 2) {
                        failText = activity.getString(R.string.update_not_apk);
                    } else {
                        failText = activity.getString(R.string.update_fail);
                    }

                    dismissDownloadDialog();
                    showFailDialog(failText);
                    break;

            }
        }

    };

    /**
     * Resolves the APK path once here, so every download in this object's life writes to the same
     * file.
     */
    public UpdateManager(Activity activity) {
        this.activity = activity;
        updateChecker = new AppUpdateChecker();
        String apkName = activity.getPackageName() + ".apk";
        this.apkPath = new File(activity.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS), apkName).getPath();
        inflater = LayoutInflater.from(activity);

        OnlineConfig.get();
    }

    public void cancelCheckUpdate() {
        updateChecker.cancelCheck();
    }

    /**
     * Passes this manager to the checker, which reads the new URL and force-update flag that the
     * dialogs use later.
     */
    public void checkUpdate() {
        if (shouldCheckUpdate()) {
            updateChecker.checkNewApp(this);
        }
    }

    /**
     * Dismissing the download dialog sets cancelled, which ends the download loop. Nulling the
     * handler makes the worker drop its later messages, because it reads the field again before
     * each send.
     */
    public void destroyComponent() {
        dismissNoticeDialog();
        dismissDownloadDialog();
        dismissFailDialog();
        activity = null;
        handler = null;
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();
        }

        if (downloadThread != null) {
            downloadRunnable = null;
        }
    }

    /**
     * Measures free space on the external storage root and returns 0 if StatFs rejects the path;
     * the download then fails the space check for any known length.
     */
    public long getAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        long availableSize = 0;
        try {
            android.os.StatFs stat = new android.os.StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // For example, 4096-byte blocks with 1,000,000 free blocks give 4,096,000,000 bytes;
            // the product is taken in long arithmetic.
            availableSize = blockSize * availableBlocks;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
        return availableSize;
    }

    public boolean hasDestroyed() {
        // isDestroyed exists only from API 17, so older devices test only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity == null || activity.isDestroyed() || activity.isFinishing();
        } else {
            return activity.isFinishing();
        }
    }

    /**
     * Returns without a dialog if the checker gives no URL, if info is null, or if a notice is
     * already showing.
     */
    public void showUpdateNoticeDialog(AppUpdateInfo info) {
        downloadUrl = updateChecker.getNewAppUri();
        if (TextUtils.isEmpty(downloadUrl) || info == null) {
            return;
        }

        if (noticeDialog != null && noticeDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (inflater != null) {
            View layout = inflater.inflate(R.layout.dialog_update, null);
            TextView updateDes = layout.findViewById(R.id.tv_update_message);
            if (TextUtils.isEmpty(info.getAppUpdateDescription())) {
                updateDes.setVisibility(View.GONE);
            } else {
                updateDes.setVisibility(View.VISIBLE);
                updateDes.setText(info.getAppUpdateDescription());
            }

            TextView newVerTitle = layout.findViewById(R.id.tv_update_title);
            SpannableString styledText = new SpannableString(
                    App.getInstance().getString(R.string.new_version, info.getAppVersion()));
            // Colors from index 6 for the length of the version string, so the new_version format
            // must put the version at exactly that offset.
            styledText.setSpan(
                    new ForegroundColorSpan(
                            App.getInstance().getResources().getColor(R.color.tab_icon_select)),
                    6,
                    6 + info.getAppVersion().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            newVerTitle.setText(styledText);

            TextView button = layout.findViewById(R.id.dummy_btn_update);
            Button button1 = layout.findViewById(R.id.btn_cancel_notice);
            button.setOnClickListener(buttonListener);
            button1.setOnClickListener(buttonListener);

            // With a forced update the cancel button is hidden; since the dialog cannot be
            // cancelled either, updating is the only way out.
            if (updateChecker.appForceUpdate()) {
                button1.setVisibility(View.GONE);
            }
            builder.setView(layout);
            // The time is stored when the notice is built, and shouldCheckUpdate compares it with
            // today together with the cancel flag.
            DataManager.getInstance().setLongValue(UpdateManager.class, "lastCheckTs",
                    System.currentTimeMillis());
        }
        noticeDialog = builder.create();
        // Back presses and outside touches are blocked, so the dialog closes only through the
        // listener's buttons.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        // The dialog is still created and stored, but it is not shown on a finishing or destroyed
        // activity.
        if (hasDestroyed()) {
            return;
        } else {
            noticeDialog.show();
        }
    }

    private void dismissNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show call builds a new dialog
        // instead of returning early.
        noticeDialog = null;
    }

    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        downloadDialog = null;

        // Closing the download dialog for any reason, whether cancel, finish, permission denial or
        // destroy, also stops a running download and resets progress.
        cancelled = true;
        progress = 0;
    }

    private void startDownload() {
        progress = 0;
        // Cleared before the thread starts; otherwise the flag left by an earlier dismiss would
        // stop the new loop after its first write.
        if (cancelled) {
            cancelled = false;
        }
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();
        }

        // Each start uses a new thread but the same shared runnable, URL and APK path.
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    /**
     * Runs on the handler's thread after a finished download. It stops with a reported error or
     * toast if the file is missing, the activity is gone or the APK fails validation.
     */
    private void installApk() {
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            AppBootstrap.onError(new Throwable("apkfile is not exist"));
            return;
        }

        Context context = activity;
        if (context == null) {
            AppBootstrap.onError(new Throwable("context is null"));
            return;
        }

        // An invalid APK is deleted so that it cannot be offered again.
        if (isApkValid(context, apkPath) == false) {
            File apkFile = new File(apkPath);
            if (apkFile.exists() && apkFile.isFile()) {
                apkFile.delete();
            }
            Toast.makeText(activity, R.string.update_not_apk, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() +
                    ".fileprovider", apkfile);
        } else {
            apkUri = Uri.fromFile(apkfile);
        }
        Logger.d("UpdateManager", "file uri: " + apkUri.toString());
        i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        try {
            activity.startActivityForResult(i, 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.intall_error, Toast.LENGTH_LONG).show();
        }
        // The cancel flag is cleared once an install was attempted, even if no installer activity
        // was found.
        DataManager.getInstance().setIntValue(UpdateManager.class, "lastUpdateCanceled", 0);
    }

    /**
     * Skips the check only when both hold: the last notice was cancelled, and it was shown today.
     * For example, a notice cancelled this morning suppresses checks until midnight, and the next
     * day's check runs. With no stored time (-1), it always checks.
     */
    private boolean shouldCheckUpdate() {
        long lastTs = DataManager.getInstance().getLongValue(UpdateManager.class, "lastCheckTs", -1);
        if (lastTs > 0) {
            boolean isLastCanceled = DataManager.getInstance()
                    .getIntValue(UpdateManager.class, "lastUpdateCanceled", 0) == 1 ? true : false;
            if (isLastCanceled && DateUtils.isToday(new Date(lastTs))) {
                Logger.d("UpdateManager", "check canceled!");
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the progress dialog and keeps its bar and text views in fields for the handler. Only
     * a granted WRITE_EXTERNAL_STORAGE permission, reported as 0, starts the download; any other
     * result closes the dialog.
     */
    @SuppressLint("InflateParams")
    private void showDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (inflater == null) {
            return;
        }

        View layout = inflater.inflate(R.layout.dialog_download, null);
        progressBar = layout.findViewById(R.id.pb_download_progress);
        Button button = layout.findViewById(R.id.btn_cancel_download);
        button.setOnClickListener(buttonListener);

        // As in the notice dialog, a forced update removes the way to cancel the download.
        if (updateChecker.appForceUpdate()) {
            button.setVisibility(View.GONE);
        }
        builder.setView(layout);
        sizeText = layout.findViewById(R.id.tv_pkg_size);
        progressText = layout.findViewById(R.id.tv_progress);
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);

        if (!hasDestroyed()) {
            downloadDialog.show();
        }
        // The activity must be a FragmentActivity for this cast to succeed.
        PermissionUtils.handle((FragmentActivity) activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(
                integer -> {
                    if (integer == 0) {
                        startDownload();
                    } else {
                        dismissDownloadDialog();
                    }
                }
        );
    }

    private void dismissFailDialog() {
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        failDialog = null;
    }

    /**
     * Picks the largest unit the count reaches and formats it with two decimals: 1,536 bytes gives
     * 1.50K and 5,242,880 gives 5.00M.
     */
    @SuppressLint("DefaultLocale")
    private String formatSize(int byteCount) {
        float count = 0;
        String suffix = "B";
        if (byteCount >= GB_SIZE) {
            count = (float) byteCount / GB_SIZE;
            suffix = "G";
        } else if (byteCount >= MB_SIZE) {
            count = (float) byteCount / MB_SIZE;
            suffix = "M";
        } else if (byteCount >= KB_SIZE) {
            count = (float) byteCount / KB_SIZE;
            suffix = "K";
        } else {
            count = (float) byteCount;
        }

        String result = "";
        // A zero count gives an empty string, so the size text stays blank.
        if (count != 0)
            result = String.format("%.2f%s", count, suffix);
        return result;
    }

    /**
     * Shows the reason chosen by the handler, with retry and cancel buttons; retry goes back
     * through showDownloadDialog and therefore through the permission request again.
     */
    @SuppressLint("InflateParams")
    private void showFailDialog(String failText) {
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (inflater != null) {
            View failLayout = inflater.inflate(R.layout.dialog_download_fail, null);
            TextView textView = failLayout.findViewById(R.id.tv_update_message);
            // An empty reason keeps the layout's default message.
            if (!TextUtils.isEmpty(failText)) {
                textView.setText(failText);
            }
            TextView button = failLayout.findViewById(R.id.dummy_btn_reupdate);
            Button button1 = failLayout.findViewById(R.id.btn_cancel_renotice);
            button.setOnClickListener(buttonListener);
            button1.setOnClickListener(buttonListener);

            builder.setView(failLayout);
        }
        failDialog = builder.create();
        failDialog.setCancelable(false);
        failDialog.setCanceledOnTouchOutside(false);
        if (hasDestroyed()) {
            return;
        } else {
            failDialog.show();
        }
    }

    // The APK is accepted only if it carries this app's package name, the installed app's
    // signature and a version code not lower than the installed one.
    private boolean isApkValid(Context ctx, String apkFilePath) {
        if (TextUtils.isEmpty(apkFilePath)) {
            return false;
        }

        // Only the first signature of each package is compared, as a char string.
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
        if (info != null && ctx.getPackageName().equals(info.packageName)) {
            String apkSignature = null;
            if (info.signatures != null && info.signatures.length > 0) {
                apkSignature = info.signatures[0].toCharsString();
            }
            // Scans all installed packages for this app's name and returns on the first match. For
            // example, with the same signature, installed version 120 accepts APK version 120 or
            // 121 but rejects 119.
            List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (PackageInfo installPackage : installedPackages) {
                if (installPackage.packageName.equals(ctx.getPackageName())) {
                    String installSignature = installPackage.signatures[0].toCharsString();
                    if (installSignature != null && installSignature.equals(apkSignature) &&
                            installPackage.versionCode <= info.versionCode) {
                        return true;
                    }
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Reports to the handler in order: the content length (what 0), then progress after each read
     * (what 1), then either completion (what 2) or a failure code (what 3). The flags below record
     * which check failed.
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            boolean success = false;
            boolean enoughSpace = true;
            boolean apkcontentype = false;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                int length = conn.getContentLength();
                long requiredSize = length;
                // Reads the handler field into a local before each use, because destroyComponent
                // can set it to null from another thread between the check and the send.
                Handler h = handler;
                if (h != null) {
                    Message message = h.obtainMessage();
                    message.arg1 = length;
                    message.what = 0;
                    h.sendMessage(message);
                }

                String contentType = conn.getContentType();
                // The body is read only if the server labels it as an APK, so a wrong content type
                // never overwrites the file.
                if (!"application/vnd.android.package-archive".equals(contentType)) {
                    cancelled = true;
                    success = false;
                } else {
                    apkcontentype = true;
                    // A length of -1 (unknown) passes this check whenever the measured free space
                    // is at least zero.
                    if (requiredSize >= getAvailableSize()) {
                        enoughSpace = false;
                        cancelled = true;
                        success = false;
                    } else {
                        is = conn.getInputStream();
                        File file = new File(apkPath);
                        fos = new FileOutputStream(file);

                        byte[] buf = new byte[KB_SIZE];
                        int read = 0;
                        int count = 0;
                        do {
                            count = is.read(buf);
                            read += count;
                            // For example, 2,621,440 bytes read of 5,242,880 gives 50.
                            progress = (int) (((float) read / length) * 100);
                            h = handler;
                            if (h != null) {
                                h.sendEmptyMessage(1);
                            }
                            // A read of 0 or -1 means end of stream, so completion is sent before
                            // the loop breaks, and that last read is not written.
                            if (count <= 0) {
                                h = handler;
                                if (h != null) {
                                    h
                                            .sendEmptyMessage(2);
                                }
                                break;
                            }

                            fos.write(buf, 0, count);
                        } while (!cancelled);
                        // This is also reached when the loop ends because cancelled was set, so a
                        // user cancel sends neither completion nor a failure message.
                        success = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // connection or transfer errors are reported as a general failure
                apkcontentype = true;
            } finally {
                // The file and stream are closed and the connection released on every path,
                // including the failure paths above.
                IoUtils.closeIO(fos);
                IoUtils.closeIO(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Handler h = handler;
            if (!success && h != null) {
                Message message = h.obtainMessage();
                message.what = 3;
                // The space check wins over the content-type check. The IOException path sets
                // apkcontentype, so network errors map to the general code 1.
                if (enoughSpace == false) {//not enough storage space
                    message.arg1 = 0;
                } else if (apkcontentype == false) {
                    message.arg1 = 2;
                } else {
                    message.arg1 = 1;
                }
                h.sendMessage(message);
            }
        }
    };

}
