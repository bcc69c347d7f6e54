/*
 * Downloads files into the public Downloads directory by two routes and opens the result. The
 * four-argument downloadFile first requests storage permission, then enqueues the URL with the
 * system DownloadManager, stores the returned id and registers a completion receiver that opens
 * the finished file; if a file with the derived name already exists it is opened instead. The
 * one-argument downloadFile fetches the body through the app's API client on an io thread, writes
 * it with saveBody and, back on the main thread, shows a toast or launches a viewer according to
 * saveBody's result code 0, 1 or 2. buildFileName derives the file name for both routes.
 */
package im.fenqi.jd.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import im.fenqi.common.utils.AppUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.startup.AppBootstrap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class FileDownloader {

    private static final String TAG = "y";

    /**
     * volatile so the double-checked locking in getInstance hands out a fully constructed
     * downloader.
     */
    private static volatile FileDownloader instance;

    private DownloadManager downloadManager;
    /**
     * Keeps the completion receiver from being registered twice; reset to false when it is
     * unregistered after a successful download.
     */
    private boolean receiverRegistered;
    /**
     * Only the id of the most recent enqueue is kept, so the receiver acts on that download alone;
     * a new enqueue overwrites it.
     */
    private long downloadId;

    private FileDownloader() {
        // The DownloadManager comes from the application context, so the singleton keeps no
        // activity in its fields.
        downloadManager = (DownloadManager) App.getInstance()
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    public void downloadFile(String url, String mimeType, long appendExternalStorageSize, AppCompatActivity activity) {
        // Only a granted status passes the filter; a denial ends the stream without running the
        // download body.
        PermissionUtils.handle(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .filter(status -> status == PackageManager.PERMISSION_GRANTED)
                .subscribe(status -> {
                    File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    boolean storageDirIsReady;
                    // mkdir creates only the last directory level; a false return or a
                    // SecurityException both mark the directory as not ready and show the
                    // permission error dialog.
                    if (externalFilesDir.exists()) {
                        storageDirIsReady = true;
                    } else {
                        try {
                            storageDirIsReady = externalFilesDir.mkdir();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            storageDirIsReady = false;
                        }
                    }

                    if (!storageDirIsReady) {
                        PermissionUtils.showPermissionErrorDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    // The extension is null for an unknown MIME type; buildFileName then keeps the
                    // URL's own name unchanged.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    Logger.d(TAG, "extension: " + extension);
                    String fileName = buildFileName(extension, url);
                    File outputFile = new File(externalFilesDir, fileName);
                    // A file already present under the derived name is opened directly, so a
                    // second request for the same URL does not download again.
                    if (!outputFile.exists()) {
                        // The receiver is registered before enqueueing so the completion broadcast
                        // for this id arrives while it is listening.
                        registerDownloadReceiver();
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        // The completion notification stays visible, roaming downloads are
                        // disallowed, and the device user agent is sent as a request header.
                        request.setTitle(fileName)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setAllowedOverRoaming(false)
                                .setMimeType(mimeType)
                                .addRequestHeader("User-Agent", DeviceInfoHelper.getUserAgent())
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        try {
                            // The stored id is what the receiver compares against, so completions
                            // of other downloads are ignored.
                            this.downloadId = downloadManager.enqueue(request);
                            ToastUtils.show(App.getInstance().getString(R.string.downloading, fileName));
                        } catch (SecurityException e) {
                            // A SecurityException from enqueue is reported as missing storage
                            // permission.
                            PermissionUtils.showPermissionErrorDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            // An IllegalArgumentException from enqueue is reported through the
                            // download-manager-disabled dialog.
                            PermissionUtils.showDownloadManagerDisableErrorDialog(activity);
                        }
                    } else {
                        AppUtils.openFile(App.getInstance()
                                , mimeType, outputFile);
                    }
                }, error -> {
                    // Errors from the permission stream are passed to the app's error handler and
                    // their message is toasted.
                    AppBootstrap.onError(error);
                    ToastUtils.show(error.getMessage());
                });
    }

    /**
     * Free bytes on the external storage root as block size times available blocks; for example
     * 4096-byte blocks with 1000 free give 4096000. Returns 0 when StatFs rejects the path, which
     * makes saveBody reject any body whose length is known.
     */
    public long getAvailableSize() {
        long size = 0;
        try {
            File path = Environment.getExternalStorageDirectory(); // 获取SD卡根目录
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = blockSize * availableBlocks;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Idempotent: repeated downloads reuse the single registration.
     */
    private void registerDownloadReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            App.getInstance().registerReceiver(downloadCompleteReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterDownloadReceiver() {
        // The flag prevents unregistering a receiver that is not registered, which would throw
        // IllegalArgumentException.
        if (receiverRegistered) {
            App.getInstance().unregisterReceiver(downloadCompleteReceiver);
            receiverRegistered = false;
        }
    }

    public void downloadFile(String url) {
        // A one-element array lets the flatMap lambda record saveBody's code; it is written on the
        // io thread before the file is emitted and read on the main thread afterwards. The initial
        // -1 matches no case, so nothing is shown if it is never set.
        final int[] result = {-1};
        ApiClient.getService().downloadFile(url)
                .flatMap(responseBody -> {
                    if (null != responseBody) {
                        MediaType contentType = responseBody.contentType();
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                buildFileName(contentType == null ? null : contentType.subtype(), url));
                        if (!file.exists()) {
                            result[0] = saveBody(responseBody, file);
                        } else {
                            // An existing file counts as success and is reopened without
                            // downloading.
                            result[0] = 0;
                        }
                        return Observable.just(file);
                    } else {
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (null != file) {
                        switch (result[0]) {
                            case 0: // SUCCESS
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri;
                                // From Android N a file URI cannot be handed to another app, so a
                                // content URI from the FileProvider with authority package name
                                // plus .fileprovider is used; older versions use the file URI
                                // directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() +
                                            ".fileprovider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                // The viewer intent is typed as PDF whatever the saved file's
                                // type.
                                intent.setDataAndType(uri, "application/pdf");
                                PackageManager packageManager = App.getInstance().getPackageManager();
                                // The activity is started only when some app resolves the intent,
                                // so no ActivityNotFoundException is thrown when none can.
                                if (intent.resolveActivity(packageManager) != null) {
                                    App.getInstance().startActivity(intent);
                                }
                                break;
                            case 1: // INSUFFICIENT_MEMORY
                                ToastUtils.show(App.getInstance().getString(R.string.update_fail_memory));
                                break;
                            case 2: // FAILED
                                ToastUtils.show(App.getInstance().getString(R.string.file_download_failed));
                                break;
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Takes the last URL path segment, reduced to a bare name, and falls back to the package name
     * followed by today's yyyy-MM-dd date when none remains. An extension is appended only when
     * the name does not already end with it: a path ending in /docs/report with extension pdf
     * gives report.pdf, while report.pdf stays report.pdf.
     */
    @SuppressLint("SimpleDateFormat")
    private String buildFileName(String extension, String url) {
        String fileName;
        Uri uri = Uri.parse(url);
        fileName = uri.getLastPathSegment();
        if (fileName != null) {
            // getName drops any directory prefix the decoded segment carries, and . or .. are
            // discarded, so the name stays inside the Downloads directory.
            fileName = new File(fileName).getName();
            if (".".equals(fileName) || "..".equals(fileName)) {
                fileName = null;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = App.getInstance().getPackageName()
                    + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                    + (TextUtils.isEmpty(extension) ? "" : "." + extension);
        } else if (!TextUtils.isEmpty(extension)
                && !TextUtils.isEmpty(fileName)) {
            if (!fileName.endsWith(extension)) {
                fileName = fileName + "." + extension;
            }
        }
        Logger.d(TAG, "fileName: " + fileName);
        return fileName;
    }

    /**
     * Returns 0 on success, 1 when the declared length is at least the free space, and 2
     * otherwise. An IOException while copying deletes the partial file and reaches the final
     * return 2; a null body or file also returns 2.
     */
    private int saveBody(ResponseBody body, File targetFile) {
        if (null != body && null != targetFile) {
            long availableSize = getAvailableSize();
            // contentLength is -1 when unknown, which never meets this check, so bodies of unknown
            // size are always attempted.
            if (body.contentLength() >= availableSize) {
                return 1; // INSUFFICIENT_MEMORY
            }
            InputStream is = null;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = body.byteStream();
                fos = new FileOutputStream(targetFile);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                Logger.d(TAG, "file download success!");
                return 0; // SUCCESS
            } catch (IOException e) {
                Logger.d(TAG, "file download failed!");
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            } finally {
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    Logger.d(TAG, "file download failed!");
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    // a failed close always counts as a failed download
                    return 2; // FAILED
                }
            }
        }
        return 2; // FAILED
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread for every completed
     * DownloadManager download; it matches only the last stored id.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long receiverDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            // Do something with the id that triggered the download complete:
            if (downloadId == receiverDownloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // An empty cursor, such as for a download removed from the manager, skips straight
                // to closing it.
                if (c.moveToFirst()) {
                    int columnIndex = c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // The receiver is unregistered only on a successful status; a failed download
                    // leaves it registered for the next enqueue.
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        unregisterDownloadReceiver();
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(uriString)) {
                            // The local URI is a file URI; its path yields the extension, which
                            // maps back to a MIME type for opening. With no extension the file is
                            // not opened.
                            String path = Uri.parse(uriString).getPath();
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path);
                            if (!TextUtils.isEmpty(fileExtension)) {
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                String mimeType = mime.getMimeTypeFromExtension(fileExtension);
                                Logger.d(TAG, "mimeType: " + mimeType + ",path: " + path + ",fileExtension: " + fileExtension);
                                AppUtils.openFile(App.getInstance(), mimeType, new File(path));
                            }
                        }
                    }
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }
    };

}
