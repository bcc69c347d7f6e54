/*
 * Holds a badge's size and four margins in dp and turns them into FrameLayout params in pixels.
 * Callers fill it through setParams, then toLayoutParams converts each value with
 * DisplayUtils.dpToPx for the given Context and pins the badge to the top-right corner of its
 * frame.
 */
package com.huawei.hms.support.api.game.buoy;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class BadgeParams {

    private int height;

    private int width;

    private int leftMargin;

    private int topMargin;

    private int rightMargin;

    private int bottomMargin;

    /**
     * Arguments run width, height, right, left, top, bottom, so right comes before left; swapping
     * the two compiles without complaint.
     */
    public void setParams(int width, int height, int rightMargin, int leftMargin,
                          int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    @Override
    public String toString() {
        return "FloatWindowBadgeParams[width=" + this.width + ",height=" + this.height + ",rightMargin=" + this.rightMargin +
                ",leftMargin=" + this.leftMargin + ",topMargin=" + this.topMargin + ",bottomMargin=" + this.bottomMargin;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Each value is converted separately as dp, so a width of 20 becomes 40 px where dpToPx
     * doubles. With RIGHT|TOP gravity, the right and top margins are the ones that position the
     * badge.
     */
    public FrameLayout.LayoutParams toLayoutParams(Context context) {
        FrameLayout.LayoutParams badgeTextView = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, (float) getWidth()),
                DisplayUtils.dpToPx(context, (float) getHeight()), Gravity.RIGHT | Gravity.TOP);

        badgeTextView.rightMargin = DisplayUtils.dpToPx(context, (float) getRightMargin());
        badgeTextView.leftMargin = DisplayUtils.dpToPx(context, (float) getLeftMargin());
        badgeTextView.topMargin = DisplayUtils.dpToPx(context, (float) getTopMargin());
        badgeTextView.bottomMargin = DisplayUtils.dpToPx(context, (float) getBottomMargin());
        return badgeTextView;
    }
}
