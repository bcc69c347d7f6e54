/*
 * Shows a red-dot badge as a TextView and can wrap a target view in a new FrameLayout so the badge
 * overlays it. setTargetView puts the wrapper at the target's old index with the target's old
 * layout params, then adds the target filling the frame and the badge after it. The gravity and
 * margin methods cast the badge's params to FrameLayout.LayoutParams, so they need such params set
 * first, for example by applyBadgeParams.
 */
package com.huawei.hms.support.api.game.buoy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.res.ResourceHelper;

public class BadgeTextView extends TextView {
    public BadgeTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
    }

    /**
     * Params are applied only when the current ones are not already FrameLayout params, so a
     * second call keeps the existing size and gravity. The background, centering and empty text
     * are reset on every call.
     */
    public void applyBadgeParams(BadgeParams badgeParams) {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)
                && badgeParams != null) {
            setLayoutParams(badgeParams.toLayoutParams(getContext()));
        }

        setBackgroundResource(ResourceHelper.getDrawableId("hms_game_buoy_red_dot"));
        setGravity(Gravity.CENTER);
        setBadgeCount("");
    }

    /**
     * Needs FrameLayout.LayoutParams to be set; other params make the cast throw.
     */
    public int getBadgeGravity() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
    }

    public void setBadgeCount(String str) {
        setText((CharSequence) str);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams badgeLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        badgeLayoutParams.gravity = gravity;
        setLayoutParams(badgeLayoutParams);
    }

    /**
     * Only the margins change; width, height and gravity stay. Nothing happens when no params are
     * set or badgeParams is null.
     */
    public void setBadgeLayoutParams(BadgeParams badgeParams) {
        FrameLayout.LayoutParams badgeLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (badgeLayoutParams != null && badgeParams != null) {
            badgeLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), (float) badgeParams.getRightMargin());
            badgeLayoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), (float) badgeParams.getLeftMargin());
            badgeLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), (float) badgeParams.getTopMargin());
            badgeLayoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), (float) badgeParams.getBottomMargin());
            setLayoutParams(badgeLayoutParams);
        }
    }

    /**
     * The badge is detached first, so calling this again moves it instead of adding it twice. A
     * null target leaves it detached.
     */
    public void setTargetView(View targetView) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (targetView == null) {
            return;
        }
        // A target without a ViewGroup parent gets no badge, since there is nowhere to insert the
        // wrapper.
        if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) targetView.getParent();
            int index = parentView.indexOfChild(targetView);
            parentView.removeView(targetView);
            FrameLayout frameLayout = new FrameLayout(getContext());
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            frameLayout.setLayoutParams(layoutParams);
            // The frame took over the target's size, so the target now fills it (-1 is
            // MATCH_PARENT).
            targetView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            parentView.addView(frameLayout, index, layoutParams);
            frameLayout.addView(targetView);
            // Added last, the badge draws above the target.
            frameLayout.addView(this);
        }
    }
}
