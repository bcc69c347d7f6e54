/*
 * Asks for runtime permissions each time the screen resumes. A zero result opens the main screen,
 * and PermissionNavCallback then finishes this activity; any other result clears the task.
 */
package im.fenqi.jd.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.util.AliyunCengUtils;
import im.fenqi.jd.util.PermissionUtils;

@Route(path = "/main/permission")
public class PermissionActivity extends AppCompatActivity {
    private void requestPermissions() {
        // The phone state permission is asked for only up to API level 28 (P).
        String permission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? Manifest.permission.READ_PHONE_STATE : null;
        PermissionUtils.handle(this, true, new String[]{permission,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(code -> {
                    // A result code of 0 runs the Aliyun setup and then routes to /main/home; any
                    // other code clears the activity task through ActivityTracker.
                    if (code != 0) {
                        ActivityTracker.clearTask();
                    } else {
                        AliyunCengUtils.initAliYunCeng(this);
                        ARouter.getInstance()
                                .build("/main/home")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(this, new PermissionNavCallback(this));
                    }
                }, throwable -> Logger.e("PermissionActivity", throwable));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the request repeats whenever the activity
        // returns to the front.
        requestPermissions();
    }
}
