/*
 * Takes a photo with the system camera and returns it to the page. After a camera permission value
 * of 0, exec parses the action, creates a temporary .png in the disk cache directory, and launches
 * ACTION_IMAGE_CAPTURE with request code 2007. The camera is told to write to that file through
 * EXTRA_OUTPUT. parseResult reads the file through FileBase64Utils.getFileStr and passes the
 * string to the callback, then releases the host. photoPath and the callback name are saved and
 * restored with the widget's state, so a result that arrives after recreation still finds the
 * file.
 */
package im.fenqi.jd.h5.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.common.utils.DateUtils;
import im.fenqi.common.utils.FileBase64Utils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

public class SystemCameraWidget extends AbsJsInterfaceWidget {
    /**
     * Set only by createImageFile; parseResult reads the photo from this path rather than from the
     * result Intent.
     */
    private String photoPath;

    public SystemCameraWidget(WidgetHost host) {
        super(host);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = DateUtils.getDateStr(new Date(), "yyyyMMdd_HHmmss");
        String imageFileName = "camera_sys_" + timeStamp;
        // createTempFile inserts generated characters between prefix and suffix, so two captures
        // in the same second still get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                new File(CacheDirUtils.getDiskCacheDir())      /* directory */
        );
        // Save the file path for reading the photo in parseResult
        photoPath = image.getAbsolutePath();
        return image;
    }

    public void exec(String paramJson) {
        // filter drops any non-zero value, so a denied permission ends silently with no callback.
        PermissionUtils.handle(getPageFragment().getActivity(), new String[]{Manifest.permission.CAMERA})
                .filter(permission -> permission == 0)
                .subscribe(permission -> {
                    // Parsed inside the subscriber; a thrown JSONException is routed to the error
                    // consumer, which only prints it.
                    JSONObject paramObject = new JSONObject(paramJson);
                    final String action = paramObject.getString("action");
                    setJsCallback(action);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra("autofocus", true);
                    File photoFile = null;
                    // Create the File where the photo should go
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Error occurred while creating the File

                    }
                    // Continue only if the File was successfully created
                    if (photoFile == null) {
                        // If the file could not be created, the camera is not launched and the
                        // page gets no callback.
                        return;
                    }
                    Uri photoURI;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 如果在Android7.0以上,使用FileProvider获取Uri
                        photoURI = FileProvider.getUriForFile(App.getInstance(),
                                App.getInstance().getPackageName() + ".fileprovider",
                                photoFile);
                        // Lets the camera app read the content URI; setFlags replaces any earlier
                        // flags.
                        takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    Logger.d("SystemCameraWidget", "getUri: " + photoURI.toString());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    try {
                        launchActivityForResult(takePictureIntent, requestCode());
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    } catch (SecurityException se) {
                        AppBootstrap.onError(se);
                        PermissionUtils.showPermissionErrorDialog(getPageFragment().getActivity(), Manifest.permission.CAMERA);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void parseResult(int resultCode, @Nullable Intent data) {
        String callback = getJsCallback();
        // data is not checked: with EXTRA_OUTPUT the photo is in the file at photoPath, not in the
        // result Intent.
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(callback)) {
            try {
                String fileData = FileBase64Utils.getFileStr(photoPath);
                callJs(callback, fileData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Released after every result, successful or not.
        releaseHost();

    }

    @Override
    public void restoreState(@Nullable Bundle savedBundle) {
        super.restoreState(savedBundle);
        // Key mirrors saveState: class name plus ".photoPath".
        photoPath = savedBundle.getString(getClass().getName() + ".photoPath");
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putString(getClass().getName() + ".photoPath", photoPath);
    }

    @Override
    public int requestCode() {
        return 2007;
    }

}
