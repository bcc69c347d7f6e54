// Stand-in for the cameraview fork (published nowhere): a camera stand-in, not a camera. It is a
// plain black View; start() checks the camera permission (error 11 without it), and takePicture()
// while started hands the view's own picture, as JPEG, to onPictureTaken (error 12 when not
// started). Facing is 0 (back) or 1 (front); flash modes are kept but light nothing.
package com.google.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {

    private static final int ERROR_NO_PERMISSION = 11;
    private static final int ERROR_CAMERA = 12;
    /** How long the focus ring of manualFocus stays. */
    private static final int FOCUS_RING_DURATION = 800;

    public abstract static class Callback {
        public abstract void onCameraError(CameraView cameraView, Exception exception, int errorCode);

        public abstract void onPictureTaken(CameraView cameraView, byte[] data);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearFocusRing = () -> {
        focusing = false;
        invalidate();
    };
    private boolean started;
    private boolean focusing;
    private int facing;
    private int flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        focusPaint.setColor(Color.WHITE);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            started = false;
            reportError(new SecurityException("camera permission not granted"), ERROR_NO_PERMISSION);
            return;
        }
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Only the value is kept, and getFacing returns it unchecked. No other camera is opened,
     * unlike a real camera view.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /** Shows a focus ring in the middle for a moment. */
    public void manualFocus() {
        if (!started) {
            return;
        }
        // No lens is focused. Only the ring is drawn, and nothing at all before start().
        focusing = true;
        invalidate();
        handler.removeCallbacks(clearFocusRing);
        handler.postDelayed(clearFocusRing, FOCUS_RING_DURATION);
    }

    public void takePicture() {
        if (!started) {
            reportError(new IllegalStateException("camera is not started"), ERROR_CAMERA);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // The ring is hidden while the view draws itself, so the picture holds only the black
        // background and never a camera frame.
        boolean wasFocusing = focusing;
        focusing = false;
        draw(new Canvas(bitmap));
        focusing = wasFocusing;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        final byte[] data = jpeg.toByteArray();
        handler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, data);
            }
        });
    }

    private void reportError(final Exception exception, final int errorCode) {
        handler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onCameraError(this, exception, errorCode);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusing) {
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, focusPaint);
        }
    }
}
