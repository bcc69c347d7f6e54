/*
 * Lists two circle styles, RING and FAN.
 */
package im.fenqi.common.glide;

public enum CircleProgress$CircleStyle {
    RING, FAN
}
