package im.fenqi.module.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File chooser over the X5 callbacks: filePathCallback comes from onShowFileChooser (API 21+),
 * valueCallback from the older openFileChooser overloads; only one of them is set.
 */
public class FileChooserImpl implements FileChooserCallback {
    private static final String ANY_TYPE = "*/*";

    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> valueCallback;
    private final String acceptType;
    private final String capture;
    /**
     * Where the camera writes a photo taken from this chooser; null until createIntent offers the
     * camera.
     */
    private Uri photoUri;

    public FileChooserImpl(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> valueCallback,
                           String acceptType, String capture) {
        this.filePathCallback = filePathCallback;
        this.valueCallback = valueCallback;
        this.acceptType = acceptType;
        this.capture = capture;
    }

    /**
     * The accept attribute split at commas, e.g. "image/png, image/jpeg" gives both types.
     */
    @Override
    public String[] getAcceptTypes() {
        List<String> types = new ArrayList<>();
        if (!TextUtils.isEmpty(acceptType)) {
            for (String type : acceptType.split(",")) {
                if (!TextUtils.isEmpty(type.trim())) {
                    types.add(type.trim());
                }
            }
        }
        if (types.isEmpty()) {
            types.add(ANY_TYPE);
        }
        return types.toArray(new String[0]);
    }

    /**
     * With capture set, the matching recorder (camera, video or sound) opens directly. Otherwise
     * a content picker for the accepted types opens, offering the camera as well for images.
     */
    @Override
    public Intent createIntent() {
        String[] types = getAcceptTypes();
        String type = types[0];
        Intent captureIntent = null;
        if (type.startsWith("image/") || ANY_TYPE.equals(type)) {
            captureIntent = createPhotoIntent();
        } else if (type.startsWith("video/")) {
            captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else if (type.startsWith("audio/")) {
            captureIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }
        if (capture != null && captureIntent != null) {
            return captureIntent;
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (types.length > 1) {
            pickIntent.setType(ANY_TYPE);
            pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        } else {
            pickIntent.setType(type);
        }
        Intent chooser = Intent.createChooser(pickIntent, null);
        if (captureIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        }
        return chooser;
    }

    /**
     * Camera intent that writes the photo into a new file in the cache dir; null when no file can
     * be made.
     */
    private Intent createPhotoIntent() {
        Context context = AppConfig.getInstance().getContext();
        String cacheDir = AppConfig.getInstance().getCacheDir();
        if (context == null || TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        File photo;
        try {
            File dir = new File(cacheDir);
            dir.mkdirs();
            photo = File.createTempFile("chooser_", ".jpg", dir);
        } catch (IOException e) {
            JsLog.e("FileChooserImpl", e.toString());
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // File URIs may not leave the app from API 24 on.
            photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        } else {
            photoUri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * A picked file comes back as the intent's data. The camera returns no data, so then the photo
     * file is answered.
     */
    @Override
    public void parseResult(int resultCode, Intent data) {
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                result = data.getData();
            } else {
                result = photoUri;
            }
        }
        answer(result);
    }

    @Override
    public void reset() {
        answer(null);
    }

    /**
     * The engine waits for exactly one answer per request, so the callbacks are dropped after it.
     */
    private void answer(Uri uri) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (valueCallback != null) {
            valueCallback.onReceiveValue(uri);
        }
        filePathCallback = null;
        valueCallback = null;
    }
}
