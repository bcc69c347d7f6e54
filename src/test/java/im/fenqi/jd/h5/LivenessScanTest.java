package im.fenqi.jd.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.security.rp.RPSDK;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.ui.qrcode.ScanCodeActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J23: face liveness and QR scan answer the page. */
public class LivenessScanTest extends PageTest {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void livenessAnswersWithTheAuditResult() throws Exception {
        openPage("/h5/verify.html");
        RPSDK.setNextResult(RPSDK.AUDIT.AUDIT_PASS);
        app.js("callAliyunFaceliveness({\"token\":\"t1\",\"ticket\":\"k1\",\"action\":\"faced\"})");
        waitForScript("faced('{\"ticket\":\"k1\",\"result\":2}')");
    }

    /** The scanned text reaches the page as it was, quotes and backslashes included. */
    @Test
    public void scannedCodeReachesThePage() throws Exception {
        openPage("/h5/verify.html");
        app.js("scanQRCode({\"title\":\"Scan\",\"tips\":\"Point at the code\",\"action\":\"scanned\"})");
        assertTrue(app.current() instanceof ScanCodeActivity);
        assertTrue(app.describe().contains("Point at the code"));
        // The preview's surface appears.
        SurfaceView preview = surfaceIn(app.current().getWindow().getDecorView());
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera.Size size = scannerCamera().getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("it's \\ \"ok\"", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        waitFor(() -> {
            shadowOf(scannerCamera()).invokePreviewCallback(frame);
            app.settle();
            return !(app.current() instanceof ScanCodeActivity);
        });
        waitForScript("scanned('it\\'s \\\\ \"ok\"')");
    }

    private static SurfaceView surfaceIn(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = surfaceIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The scanner's camera (the stand-in scans its preview frames). */
    private Camera scannerCamera() throws Exception {
        Fragment capture = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        Field camera = capture.getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(capture);
    }
}
