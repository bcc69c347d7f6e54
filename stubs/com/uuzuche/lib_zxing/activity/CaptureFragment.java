// Stand-in for lib_zxing (not served by any registry): a scanner fragment. It shows the layout given
// by CodeUtils.setFragmentArgs, runs the back camera while resumed (preview in the layout's first
// SurfaceView, if any) and reads each preview frame with zxing core until a code is found. A
// camera that cannot be opened is reported through onAnalyzeFailed.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureFragment extends Fragment {

    private static final String TAG = "CaptureFragment";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceView surfaceView;
    private boolean surfaceReady;
    private Camera camera;
    private Camera.Size previewSize;
    private ExecutorService decoder;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID) : 0;
        // A layout id of 0 gives an empty FrameLayout with no preview or viewfinder, where the
        // library falls back to its own scanner layout.
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        // The first SurfaceView anywhere in the layout is used, found by type rather than by a
        // view id as in the library.
        surfaceView = findSurfaceView(view);
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceReady = true;
                    startPreview();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // The preview keeps the size chosen when the camera opened.
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceReady = false;
                }
            });
        }
        return view;
    }

    private static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        decoder = Executors.newSingleThreadExecutor();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera", e);
            camera = null;
        }
        if (camera == null) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSize = choosePreviewSize(parameters);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        previewSize = camera.getParameters().getPreviewSize();
        // The scanner is a portrait screen; the back camera's picture is landscape.
        camera.setDisplayOrientation(90);
        startPreview();
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decoder != null) {
            decoder.shutdownNow();
            decoder = null;
        }
        super.onPause();
    }

    /** The size closest in shape to the screen (see ZXingLibrary), the larger on a tie. */
    private static Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        if (parameters.getSupportedPreviewSizes() == null || ZXingLibrary.screenWidth <= 0 || ZXingLibrary.screenHeight <= 0) {
            return null;
        }
        float screenRatio = Math.max(ZXingLibrary.screenWidth, ZXingLibrary.screenHeight)
                / (float) Math.min(ZXingLibrary.screenWidth, ZXingLibrary.screenHeight);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float diff = Math.abs(Math.max(size.width, size.height) / (float) Math.min(size.width, size.height) - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            if (surfaceView == null) {
                // No place to show it, but the camera still needs a target to deliver frames.
                camera.setPreviewTexture(new SurfaceTexture(0));
            } else if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } else {
                // surfaceCreated comes back here.
                return;
            }
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview", e);
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback((data, cam) -> decode(data));
        }
    }

    private void decode(final byte[] data) {
        final Camera.Size size = previewSize;
        final ExecutorService executor = decoder;
        if (data == null || size == null || executor == null) {
            requestFrame();
            return;
        }
        executor.execute(() -> {
            // The whole preview frame is decoded, where the library first crops it to the
            // viewfinder's framing rectangle.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result;
            try {
                result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                result = null;
            }
            final Result found = result;
            mainHandler.post(() -> {
                if (camera == null) {
                    return;
                }
                if (found == null) {
                    requestFrame();
                    return;
                }
                if (analyzeCallback != null) {
                    Bitmap frame = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                            source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                    // No beep or vibration comes with a hit here, unlike the library's fragment,
                    // and no further frame is requested, so scanning stops after the first code.
                    analyzeCallback.onAnalyzeSuccess(frame, found.getText());
                }
            });
        });
    }
}
