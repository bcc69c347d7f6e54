/*
 * Draws a ring of four arc segments around a circular avatar, and progress decides which segments
 * use the progress colour instead of the background colour. The constructor reads both colours and
 * an optional avatar drawable from styled attributes. onMeasure makes the view square.
 * onSizeChanged then derives the ring and avatar rectangles and the avatar diameter, and
 * createAvatarShader scales the bitmap to that diameter, so an avatar already present at that
 * point gets a new shader there. Saved state carries progress only, never the bitmap.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.util.CommonUtils;

public class AvatarProgressView extends View {

    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint avatarPaint;
    private Bitmap avatar;
    private float avatarDiameter;

    private RectF arcBounds;
    private RectF avatarBounds;
    /**
     * These are pixel sizes. The ring's rectangle sits strokeWidth in from each edge, and the
     * avatar sits strokeWidth + inset in.
     */
    private float strokeWidth = 10;
    private float inset = 15;
    private int progress;

    public AvatarProgressView(Context context) {
        this(context, null);
    }

    public AvatarProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarProgressView);
        Drawable drawable = typedArray.getDrawable(R.styleable.AvatarProgressView_avatarSrc);
        if (drawable != null) {
            avatar = CommonUtils.drawable2Bitmap(drawable);
        }
        int progressColor = typedArray.getColor(R.styleable.AvatarProgressView_avatarProgressColor, getResources().getColor(R.color.global_color));
        int backgroundColor = typedArray.getColor(R.styleable.AvatarProgressView_avatarBgColor, getResources().getColor(R.color.avatar_circle_bg_color));
        typedArray.recycle();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        Path path = new Path();

    }

    /**
     * Scales the bitmap so its shorter side equals avatarDiameter, which onSizeChanged sets, then
     * moves it to the avatar's corner. Example: a 300 x 400 bitmap with a diameter of 150 gets
     * scale 0.5 and becomes 150 x 200 at (25, 25), so the oval in onDraw shows its top 150 pixels.
     * CLAMP repeats edge pixels wherever the image does not reach.
     */
    private BitmapShader createAvatarShader(Bitmap avatar) {
        float left = strokeWidth + inset;
        float top = left;
        BitmapShader bitmapShader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = avatarDiameter / Math.min(avatar.getHeight(), avatar.getWidth());
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        matrix.postTranslate(left, top);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Angles start at three o'clock and run clockwise, and each segment covers 82 of its 90
        // degrees, which leaves 8-degree gaps. Segments light clockwise from the top at progress >
        // 0, > 1 and > 2, and this left-to-top one lights only at exactly 4. A progress of 0 or
        // below lights none.
        canvas.drawArc(arcBounds, -176, 82, false, progress == 4 ? progressPaint : backgroundPaint);
        canvas.drawArc(arcBounds, -86, 82, false, progress > 0 ? progressPaint : backgroundPaint);
        canvas.drawArc(arcBounds, 4, 82, false, progress > 1 ? progressPaint : backgroundPaint);
        canvas.drawArc(arcBounds, 94, 82, false, progress > 2 ? progressPaint : backgroundPaint);

        // avatarPaint stays null until a bitmap exists, so no picture is drawn without one.
        if (avatarPaint != null) {
            canvas.drawOval(avatarBounds, avatarPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller side is used for both dimensions, which lets onSizeChanged treat the width
        // as the square's size.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    /**
     * The state must be this class's SavedState. Its avatar is null as saved, so setAvatar returns
     * early and the bitmap already held stays.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgress(savedState.progress);
        setAvatar(savedState.avatar);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);

        state.progress = progress;
        // The bitmap is left out, as it can be too large for the saved-state bundle.
        state.avatar = null;

        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = getWidth();
        Logger.d("AvatarProgressView", "onSizeChanged: " + size);

        // Example with size 200: avatarDiameter = 200 - 20 - 30 = 150 and the avatar spans 25 to
        // 175. arcBounds spans 10 to 190, so the centred 10-pixel stroke covers 5 to 15, which
        // leaves it 10 pixels clear of the avatar.
        avatarDiameter = size - strokeWidth * 2 - inset * 2;
        float left = strokeWidth + inset;
        float top = left;
        if (avatar != null) {
            avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            avatarPaint.setShader(createAvatarShader(avatar));
        }

        RectF globalBounds = new RectF(0, 0, size, size);
        arcBounds = new RectF(strokeWidth, strokeWidth, strokeWidth + size - strokeWidth * 2, strokeWidth + size - strokeWidth * 2);
        avatarBounds = new RectF(left, top, left + avatarDiameter, top + avatarDiameter);
    }

    /**
     * Null is ignored and keeps the current picture. Otherwise the paint is created once and gets
     * a fresh shader on each call.
     */
    public void setAvatar(Bitmap avatar) {
        if (avatar == null) {
            return;
        }

        this.avatar = avatar;
        if (this.avatarPaint == null) {
            this.avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        this.avatarPaint.setShader(createAvatarShader(avatar));
        invalidate();
    }

    /**
     * The value is stored unclamped, and onDraw compares it against 0 to 4.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    static class SavedState extends BaseSavedState {
        int progress;
        Bitmap avatar;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the order writeToParcel writes them, progress then avatar, so both sides
         * must change together.
         */
        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            avatar = in.readParcelable(Bitmap.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeParcelable(avatar, flags);
        }

        /**
         * Parcelable needs this public static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
