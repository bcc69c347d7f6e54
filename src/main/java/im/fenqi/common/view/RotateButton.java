/*
 * Button whose text is drawn rotated 90 degrees clockwise about its measured center. The
 * background is drawn before onDraw, so it is not rotated, and the measured size stays the same.
 */
package im.fenqi.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RotateButton extends AppCompatButton {

    public RotateButton(Context context) {
        super(context);
    }

    public RotateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(90, getMeasuredWidth()/2, getMeasuredHeight()/2);

        super.onDraw(canvas);
    }
}
