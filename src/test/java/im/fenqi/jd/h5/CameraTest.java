package im.fenqi.jd.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.ContainerActivity;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.fragment.CameraFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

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

    /** A photo still being saved when the user leaves the camera page by its back arrow opens no next page. */
    @Test
    public void cameraPageLeftBeforeItsPhotoIsSavedOpensNothing() throws Exception {
        openPage("/h5/apply.html");
        app.js("takePicture({\"type\":\"self\",\"action\":\"photo\",\"pushTo\":\"/h5/apply.html\"})");
        SingleActivity host = (SingleActivity) app.current();
        Toolbar toolbar = host.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.toolbar);
        View backArrow = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                backArrow = toolbar.getChildAt(i);
            }
        }
        TestScheduler saving = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> saving);
        try {
            app.tap("capture");
            // saved as the user taps back; handed over after the page has gone
            saving.triggerActions();
            backArrow.performClick();
            app.settle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals(0, host.getPagesCount());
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
