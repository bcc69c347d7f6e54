/*
 * A Glide transformation that redraws each bitmap with rounded corners at the source's own size
 * and ignores the requested output size. The corner radius is fixed in pixels at construction. It
 * also feeds the disk cache key, so images with different radii are cached apart.
 */
package im.fenqi.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 自定义圆角图片
 *
 */
public class CircleTransformation extends BitmapTransformation {
    private static final String TAG = "im.fenqi.common.glide.b";
    private float borderRadius = 0f;
    
    public CircleTransformation() {
        this(5);
    }
    
    public CircleTransformation(int dp) {
        super();
        // Converts dp to pixels and adds 0.5: the default 5 dp at density 2.0 gives 10.5 px.
        this.borderRadius = dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }
    
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP on a canvas the same size as the source maps pixels one to one, so drawing the
        // rectangle copies the image inside the rounded outline and leaves the corners unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
        return result;
    }
    
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Rounds the radius, so 10.5 px puts 11 into the key.
        messageDigest.update((TAG + Math.round(borderRadius)).getBytes(Charset.forName("UTF-8")));
    }
    
}
