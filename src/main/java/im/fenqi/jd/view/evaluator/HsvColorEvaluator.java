/*
 * Animates colors through HSV space rather than RGB. Hue takes the shorter way round the colour
 * circle, while saturation, value and alpha move linearly. The three arrays are scratch space
 * reused on every call.
 */
package im.fenqi.jd.view.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.Color;

public class HsvColorEvaluator implements TypeEvaluator<Integer> {
    private float mHsvStartValue[] = new float[3];
    private float mHsvEndValue[] = new float[3];
    private float mHsvEvaluateValue[] = new float[3];

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Extract start HSV values
        Color.colorToHSV(startValue, mHsvStartValue);
        // Extract end HSV values
        Color.colorToHSV(endValue, mHsvEndValue);

        // Shifts the end hue by 360 so the difference stays within 180. For example, going from
        // 350 to 10, the end becomes 370. At fraction 0.75 the hue is 365, which the wrap below
        // turns into 5.
        if (mHsvEndValue[0] - mHsvStartValue[0] > 180)
            mHsvEndValue[0] -= 360;
        else if (mHsvEndValue[0] - mHsvStartValue[0] < -180) {
            mHsvEndValue[0] += 360;
        }

        // Interpolate between the two extracted HSV sets, based on where "fraction" is in the range [0, 1]
        mHsvEvaluateValue[0] = mHsvStartValue[0] + (mHsvEndValue[0] - mHsvStartValue[0]) * fraction;
        if (mHsvEvaluateValue[0] > 360)
            mHsvEvaluateValue[0] -= 360;
        else if (mHsvEvaluateValue[0] < 0) {
            mHsvEvaluateValue[0] += 360;
        }

        mHsvEvaluateValue[1] = mHsvStartValue[1] + (mHsvEndValue[1] - mHsvStartValue[1]) * fraction;
        mHsvEvaluateValue[2] = mHsvStartValue[2] + (mHsvEndValue[2] - mHsvStartValue[2]) * fraction;

        // Alpha is the top byte, read unsigned. Going from 255 to 0 at fraction 0.5 gives 255 +
        // (int)(-127.5) = 128, because the cast truncates toward zero.
        int interpolatedAlpha = (startValue >>> 24) + (int) (((endValue >>> 24) - (startValue >>> 24)) * fraction);

        return Color.HSVToColor(interpolatedAlpha, mHsvEvaluateValue);
    }
}
