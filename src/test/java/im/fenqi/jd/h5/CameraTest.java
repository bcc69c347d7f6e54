package im.fenqi.jd.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import im.fenqi.jd.App;
import im.fenqi.jd.activity.ContainerActivity;
import im.fenqi.jd.fragment.CameraFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The page takes a photo with the app's camera page or the system camera. */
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
        app.answer("photo");
        // the picture the camera wrote (a PNG), read from the file the camera was given
        waitFor(() -> {
            app.settle();
            return script() != null && script().startsWith("sysPhoto('iVBORw0KGgo");
        });
    }
}
