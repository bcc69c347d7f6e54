/*
 * Draws text turned a quarter turn, with each newline-separated line as a column along a vertical
 * Path. The styled constructor or setText fills text and lines. onMeasure calls measureContent,
 * which swaps the axes so the widest line sets the content height and the line count sets the
 * content width. onDraw draws the lines in reverse order. onSizeChanged rewraps the text into more
 * columns when the measured height is shorter than the longest line.
 */
package im.fenqi.jd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.jd.Styleable;

public class VerticalTextView extends View {

    /**
     * Compared with defaultOrientation, a private static left at 0: 0 runs the text downward and
     * any other value upward.
     */
    private int orientation;
    private int contentHeight;
    private int contentWidth;
    private TextPaint textPaint;
    private String text;
    /**
     * Bounds of the whole text, set in measureContent; its height offsets each column's path in
     * onDraw.
     */
    Rect textBounds = new Rect();
    private String[] lines;
    /**
     * Ascent to descent of the font, which is the width of one column.
     */
    private int lineHeight;
    private int linePadding;
    private static int defaultOrientation;

    public VerticalTextView(Context context) {
        super(context);
        initPaint();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.verticaltextview);
        CharSequence value = a.getString(1);
        if (value != null) {
            text = value.toString();
            lines = text.split("\n");
        }
        // The size defaults to 15 px; a value of 0 or less keeps the 15 set by initPaint.
        int textsize = a.getDimensionPixelOffset(3, 15);
        if (textsize > 0) {
            textPaint.setTextSize(textsize);
        }
        textPaint.setColor(a.getColor(2
                , Color.BLACK));

        orientation = a.getInt(0, defaultOrientation);
        a.recycle();
        linePadding = DensityUtils.dp2px(2);
    }

    private void measureContent() {
        // Everything here is derived from the current paint and text, so it is recomputed on every
        // measure pass that has text.
        lineHeight = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float acc = textPaint.measureText(lines[0]);
        for (String line : lines) {
            if (acc < textPaint.measureText(line)) {
                acc = textPaint.measureText(line);
            }
        }
        // Because the text is turned, two lines with a font height of 20 and a widest line of 100
        // px, with no view padding, give 100 + 2 * linePadding tall by 40 + 2 * linePadding wide.
        contentHeight = (int) acc + linePadding * 2 + getPaddingTop() + getPaddingBottom();
        contentWidth = lineHeight * lines.length + linePadding * 2 + getPaddingLeft() + getPaddingRight();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(15);
        textPaint.setColor(Color.BLACK);
        // Centre alignment makes drawTextOnPath centre each line along its path, which centres it
        // vertically in the view.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early for null or empty text; lines is still null until some text is set.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (int line = 0; line < lines.length; line++) {
            int height = getHeight();
            Path path = new Path();
            if (orientation == defaultOrientation) {
                int arg = lineHeight - textBounds.height();
                // The block of columns is centred on the view's midline, and each column sits one
                // lineHeight to the right of the previous one.
                float startX = getWidth() / 2 - (lines.length * lineHeight) / 2 + arg + line * lineHeight;
                path.moveTo(startX, 0);
                path.lineTo(startX, height);
            } else {
                // Upward columns start from the left edge at linePadding plus one lineHeight plus
                // the text height.
                float startX = linePadding + lineHeight + textBounds.height() + lineHeight * line;
                path.moveTo(startX, height);
                path.lineTo(startX, 0);
            }
            // Index 0 draws the last line, so the first line ends up in the rightmost column.
            canvas.drawTextOnPath(lines[lines.length - 1 - line], path, 0, 0, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without text the view measures like a plain View, and measureContent is skipped, so
        // contentHeight keeps whatever value it had before.
        if (TextUtils.isEmpty(text)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureContent();
        int resolveWidth = resolveWidth(widthMeasureSpec);
        int resolveHeight = resolveHeight(heightMeasureSpec);
        setMeasuredDimension(resolveWidth, resolveHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int measuredHeight = getMeasuredHeight();

        // Runs only when the longest line is taller than the height the view received. Newlines
        // are dropped, the characters are rewrapped by their widths, and setText then requests a
        // new layout with more columns.
        if (measuredHeight < contentHeight) {
            char[] chars = text.replaceAll("\n", "").toCharArray();
            StringBuilder sb = new StringBuilder();
            int len = 0;
            for (int i = 0; i < chars.length; i++) {
                // len is an int, so each character width is truncated as it is added.
                len += textPaint.measureText(String.valueOf(chars[i]));
                // A character stays on the current column while the running length is below the
                // height. The empty-builder and trailing-newline checks keep at least one
                // character per column, even a character taller than the view. With a height of 50
                // and characters 15 wide, the fourth character brings len to 60, so a newline is
                // added and i-- retries it.
                if (len < measuredHeight || sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n') {
                    sb.append(chars[i]);
                } else {
                    sb.append("\n");
                    len = 0;
                    i--;
                }
            }
            setText(sb.toString());
        }
    }

    /**
     * Measure-spec resolution against contentWidth, which measureContent must have set first.
     */
    private int resolveWidth(int widthMeasureSpec) {

        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int resultSize;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                //Be whatever you want
                resultSize = contentWidth;
                break;
            case MeasureSpec.AT_MOST:
                //Can't be bigger than...
                resultSize = Math.min(contentWidth, specSize);
                break;
            case MeasureSpec.EXACTLY:
                //Must be this size
                resultSize = specSize;
                break;
            default:
                resultSize = 0;
                break;
        }

        return resultSize;
    }

    /**
     * Same resolution against contentHeight.
     */
    private int resolveHeight(int heightMeasureSpec) {

        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        int resultSize;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                resultSize = contentHeight;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(contentHeight, specSize);
                break;
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
            default:
                resultSize = 0;
                break;
        }

        return resultSize;
    }

    public void setText(String text) {
        // null is ignored; any other text replaces lines and triggers a new measure.
        if (text != null) {
            this.text = text;
            this.lines = text.split("\n");
            requestLayout();
        }
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        // Colour does not affect size, so a redraw is enough.
        invalidate();
    }

    public void setTextSize(int textsize) {
        // The text size changes the content size, so a new layout is requested.
        this.textPaint.setTextSize(textsize);
        requestLayout();
        invalidate();
    }

    public void setText(int resId) {
        // Only positive ids are loaded; 0 leaves the current text in place.
        if (resId > 0) {
            this.text = getResources().getString(resId);
            this.lines = text.split("\n");
            requestLayout();
        }
    }
}
