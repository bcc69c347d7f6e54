/*
 * Draws a scanning overlay: a translucent mask around a card-shaped frame, an optional border and
 * corner marks. It then schedules a redraw of the frame area, so the drawing repeats while the
 * view is shown. The frame is computed once from the default display size, not the view's own
 * size, and cached in frameRect.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.jd.Styleable;

public final class RectView extends View {

    //动画用的.
    private static final int[] pulseAlphas = new int[]{0, 64, 128, 192, 255, 192, 128, 64};
    private static int cellSize = 16; //边距 = 总宽高 / cellSize.
    /**
     * No code here changes these three statics, so landscape stays true. calculateFramingRect
     * therefore always takes its 54 and 85 setting and divides the vertical slack by 3.
     */
    private static boolean landscape = true; //是否横屏.
    private static boolean useCardRatio = true; //是否使用卡片比例(85 * 54).
    private final Paint maskPaint = new Paint();
    /**
     * All four colours default to 0x60000000, which onDraw also treats as unset for the border and
     * corner colours.
     */
    private final int maskColor;
    private final int cornerColor;
    private final int lineColor;
    private final int borderColor;
    private final float borderWidth;
    private final int cornerLength;
    /**
     * Computed on the first getFrameRect call and kept afterwards, even if the display or view
     * size changes.
     */
    private Rect frameRect;
    /**
     * Position in pulseAlphas, advanced once per onDraw.
     */
    private int pulseIndex;


    // This constructor is used when the class is built from an XML resource.
    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices read here: 0 border, 1 corner, 2 line, 4 mask.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.RectView, 0, 0);
        maskColor = array.getColor(4, 0x60000000);
        cornerColor = array.getColor(1, 0x60000000);
        lineColor = array.getColor(2, 0x60000000);
        borderColor = array.getColor(0, 0x60000000);
        array.recycle();
        pulseIndex = 0;
        // Sizes are converted from dp to pixels once, through DensityUtils.
        borderWidth = DensityUtils.dp2px(2.0F);
        cornerLength = DensityUtils.dp2px(20.0F);
    }

    /**
     * For a 1080 by 1920 display, padding 67 and 120 leaves 946 by 1680. Since 946·54 is below
     * 1680·85, the height becomes 946·54/85 = 600 and the top (1920 − 600)/3 = 440, giving
     * Rect(67, 440, 1013, 1040). On 1920 by 1080 the first branch runs: width 946·85/54 = 1489,
     * centred at left 215. All divisions floor.
     */
    public Rect calculateFramingRect(int totalWidth, int totalHeight) {
        int paddingWidth = totalWidth / cellSize;
        int paddingHeight = totalHeight / cellSize;
        int availWidth = totalWidth - 2 * paddingWidth;
        int availHeight = totalHeight - 2 * paddingHeight;
        int leftOffset = paddingWidth, topOffset = paddingHeight;
        int width = 85, height = 54;
        if (!useCardRatio || landscape) {
            width = 54;
            height = 85;
        }

        if (availWidth * width > availHeight * height) {
            availWidth = availHeight * height / width;
            leftOffset = (totalWidth - availWidth) / 2;
        } else {
            availHeight = availWidth * width / height;
            // When landscape, the vertical slack is split 1:2, which places the frame above
            // centre; otherwise it is centred.
            topOffset = (totalHeight - availHeight) / (landscape ? 3 : 2);
        }
        return new Rect(leftOffset, topOffset, leftOffset + availWidth, topOffset + availHeight);
    }

    public Rect getFrameRect() {
        if (frameRect == null) {
            // Uses the whole default display, so padding and offsets are measured against the
            // screen rather than this view.
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point(display.getWidth(), display.getHeight());
            frameRect = calculateFramingRect(point.x, point.y);
        }
        return frameRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        // 画出四个衬边.
        canvas.save();
        maskPaint.setColor(maskColor);
        // Full-width band above the frame, strips left and right of it down to bottom + 1, and a
        // full-width band below, so the frame interior stays clear.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

        //画边框.
        if (borderColor != 0x60000000) {
            maskPaint.setColor(borderColor);
            // Each bar is borderWidth thick and lies inside the frame edges.
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + borderWidth, maskPaint);
            canvas.drawRect(frame.right - borderWidth, frame.top, frame.right, frame.bottom, maskPaint);
            canvas.drawRect(frame.left, frame.top, frame.left + borderWidth, frame.bottom, maskPaint);
            canvas.drawRect(frame.left, frame.bottom - borderWidth, frame.right, frame.bottom, maskPaint);
        }

        //画边框的四个角.
        if (cornerColor != 0x60000000) {
            maskPaint.setColor(cornerColor);
            // Each corner is two bars, cornerLength long and borderWidth thick, forming an L at
            // that corner.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + borderWidth, maskPaint);
            canvas.drawRect(frame.left, frame.top, frame.left + borderWidth, frame.top + cornerLength, maskPaint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + borderWidth, maskPaint);
            canvas.drawRect(frame.right - borderWidth, frame.top, frame.right, frame.top + cornerLength, maskPaint);
            canvas.drawRect(frame.left, frame.bottom - borderWidth, frame.left + cornerLength, frame.bottom, maskPaint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + borderWidth, frame.bottom, maskPaint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - borderWidth, frame.right, frame.bottom, maskPaint);
            canvas.drawRect(frame.right - borderWidth, frame.bottom - cornerLength, frame.right, frame.bottom, maskPaint);
        }

        // Advance the pulse alpha and redraw the frame area after 100 ms.
        maskPaint.setColor(lineColor);
        // setAlpha must follow setColor, because setColor replaces the alpha with the colour's
        // own.
        maskPaint.setAlpha(pulseAlphas[pulseIndex]);
        // The index wraps after the eighth entry, so the alpha runs 0 to 255 and back every 800
        // ms.
        pulseIndex = (pulseIndex + 1) % pulseAlphas.length;
        canvas.restore();
        // Each onDraw posts the next one, and only the frame rectangle is invalidated, so the loop
        // continues for as long as the view keeps being drawn.
        postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
    }
}
