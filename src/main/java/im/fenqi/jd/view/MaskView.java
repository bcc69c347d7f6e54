/*
 * Receives a fraction from MaskPageTransformer, from 0 up to 1.
 */
package im.fenqi.jd.view;

public interface MaskView {

    public void setMaskValue(float value);
}
