package im.fenqi.jd.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import im.fenqi.jd.App;
import im.fenqi.jd.activity.ContainerActivity;
import im.fenqi.jd.fragment.CameraFragment;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.common.utils.CacheDirUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J22: the page takes a photo with the app's camera page or the system camera. */
public class CameraTest extends PageTest {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void cameraPageHandsThePhotoToThePage() throws Exception {
        openPage("/h5/apply.html");
        app.js("takePicture({\"type\":\"self\",\"title\":\"Selfie\",\"action\":\"photo\"})");
        assertTrue(app.current() instanceof ContainerActivity);
        assertTrue(((ContainerActivity) app.current()).getShowingFragment() instanceof CameraFragment);
        app.tap("capture");
        waitFor(() -> {
            app.settle();
            return script() != null && script().startsWith("photo('{\"image\":");
        });
    }

    /** The camera app writes the photo into the file it was given and answers RESULT_OK. */
    @Test
    public void systemCameraHandsTheFileToThePage() throws Exception {
        openPage("/h5/apply.html");
        app.js("takePictureViaSysCamera({\"action\":\"sysPhoto\"})");
        File[] shots = new File(CacheDirUtils.getDiskCacheDir()).listFiles((dir, name) -> name.startsWith("camera_sys_"));
        try (FileOutputStream out = new FileOutputStream(shots[shots.length - 1])) {
            out.write("png".getBytes());
        }
        PageFragment page = (PageFragment) ((androidx.fragment.app.FragmentActivity) app.current())
                .getSupportFragmentManager().getFragments().get(0);
        page.onActivityResult(2007, Activity.RESULT_OK, null);
        waitForScript("sysPhoto('cG5n')");
    }
}
