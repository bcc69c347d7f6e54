/*
 * Lets a page pick files, driven by a FileChooserCallback rather than JSON, so the String exec
 * does nothing. The callback is stored first. Storage and camera permissions are then requested,
 * and the callback's intent is launched with request code 1999. When the activity result arrives,
 * parseResult hands it to the stored callback.
 */
package im.fenqi.jd.h5.widget;

import android.Manifest;
import android.content.Intent;

import androidx.annotation.Nullable;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.util.PermissionUtils;
import im.fenqi.module.js.FileChooserCallback;

import java.util.ArrayList;
import java.util.List;

public class FileChooserWidget extends AbsJsInterfaceWidget {
    private FileChooserCallback chooserCallback;

    public FileChooserWidget(WidgetHost host) {
        super(host);
    }

    public void exec(FileChooserCallback resultCallback) {
        // Stored before permission is requested so parseResult can forward the result.
        this.chooserCallback = resultCallback;
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        PermissionUtils.handle(getPageFragment().getActivity(), permissions.toArray(new String[0]))
                .subscribe(permission -> {
                    if (permission == 0) {
                        // The intent comes from the callback itself; this widget only supplies the
                        // request code.
                        launchActivityForResult(resultCallback.createIntent(), requestCode());
                    } else {
                        // Any non-zero permission value resets the callback instead of launching
                        // the chooser.
                        resultCallback.reset();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void parseResult(int resultCode, @Nullable Intent data) {
        if (chooserCallback != null) {
            chooserCallback.parseResult(resultCode, data);
        }else{
            Logger.e("FileChooserWidget", "Choose file callback execute failed, cause 'fileChooserHelper' is null !");
        }
    }

    public void exec(String paramJson) {
        // no-op
    }

    @Override
    public int requestCode() {
        return 1999;
    }
}
