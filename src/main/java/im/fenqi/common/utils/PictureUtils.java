package im.fenqi.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap rotation and saving.
 */
public final class PictureUtils {

    private PictureUtils() {
    }

    /**
     * Returns bitmap turned clockwise by degree. The source is recycled when a new bitmap is made.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Writes bitmap to fileName in the activity's cache dir (external when available), replacing
     * any earlier file. Returns the file path, or null when writing fails.
     */
    public static String savePicture(Activity activity, Bitmap bitmap, String fileName, int quality,
            Bitmap.CompressFormat format) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.e("PictureUtils", e);
            return null;
        } finally {
            IoUtils.closeIO(out);
        }
    }
}
