/*
 * Lists three line-drawing modes: horizontal, vertical or both.
 */
package im.fenqi.common.binding.viewadapter.recyclerview;

public enum DividerLine$LineDrawMode {
    HORIZONTAL, VERTICAL, BOTH
}
