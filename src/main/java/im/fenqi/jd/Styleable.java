package im.fenqi.jd;

/**
 * Attribute arrays for views that read their TypedArray by bare index: each array lists the
 * R.attr ids in that index order (res/values/attrs_styleable.xml).
 */
public final class Styleable {

    /** 0 title */
    public static final int[] PicAddView = {
            R.attr.picTitle
    };

    /** 0 border color, 1 corner color, 2 line color, 3 border width (unread), 4 mask color */
    public static final int[] RectView = {
            R.attr.rectBorderColor,
            R.attr.rectCornerColor,
            R.attr.rectLineColor,
            R.attr.rectBorderWidth,
            R.attr.rectMaskColor
    };

    /** 0, 1 unread; 2 line width, 3 reached color, 4 horizontal padding */
    public static final int[] UserLevelIndicatorView = {
            R.attr.levelUnreachedColor,
            R.attr.levelReachedLineWidth,
            R.attr.levelLineWidth,
            R.attr.levelReachedColor,
            R.attr.levelHorizontalPadding
    };

    /** 0 orientation, 1 text, 2 text color, 3 text size */
    public static final int[] verticaltextview = {
            R.attr.verticalOrientation,
            R.attr.verticalText,
            R.attr.verticalTextColor,
            R.attr.verticalTextSize
    };
}
