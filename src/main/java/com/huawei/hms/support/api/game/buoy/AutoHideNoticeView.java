package com.huawei.hms.support.api.game.buoy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.res.ResourceHelper;

/**
 * Top strip shown while the small window is dragged: the ring in its middle is where dropping
 * the window hides it. The strip is highlighted while the window is over the ring.
 */
class AutoHideNoticeView extends FrameLayout {
    private static final int NOTICE_SIZE_DP = 56;

    private final ImageView noticeView;

    AutoHideNoticeView(Context context) {
        super(context);
        noticeView = new ImageView(context);
        noticeView.setImageResource(ResourceHelper.getDrawableId("hms_game_buoy_hide_notice"));
        noticeView.setContentDescription(ResourceHelper.getString("hms_game_buoy_hide_notice_text"));
        int size = DisplayUtils.dpToPx(context, NOTICE_SIZE_DP);
        addView(noticeView, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    View getNoticeView() {
        return noticeView;
    }

    void setShowBackground(boolean show) {
        if (show) {
            setBackgroundResource(ResourceHelper.getDrawableId("hms_game_buoy_hide_notice_bg"));
        } else {
            setBackground(null);
        }
    }
}
