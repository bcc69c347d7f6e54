/*
 * Keeps one shared notice view that hints at the buoy's auto-hide key, shown in its own
 * application window at the top of the screen. createNotice adds it to the WindowManager hidden,
 * show and hide toggle its visibility, updateLayout reapplies the window params and hides it, and
 * removeNotice detaches it and clears the field. isTouchInNotice tests a screen point against the
 * notice's inner view. isGuideNeeded reads a preference flag that HideGuideConfirmListener writes.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import hms.game.sdk.core.common.base.utils.SharedPrefsUtil;
import hms.game.sdk.core.log.Logger;

public class BuoyAutoHideNoticeManager {

    /**
     * Eagerly created singleton, so the notice field is shared by every caller.
     */
    private static BuoyAutoHideNoticeManager instance = new BuoyAutoHideNoticeManager();

    private AutoHideNoticeView notice;

    public static BuoyAutoHideNoticeManager getInstance() {
        return instance;
    }

    /**
     * A full-width window as tall as its content. FLAG_NOT_FOCUSABLE leaves key input to the
     * window beneath, and TRANSLUCENT allows a see-through background.
     */
    private LayoutParams createLayoutParams() {
        int flag = LayoutParams.FLAG_NOT_FOCUSABLE;
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION, flag, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        return lp;
    }

    /**
     * 显示通知, 展示自动隐藏按键提示闪环
     */
    public void show() {
        // Does nothing before createNotice succeeds or after removeNotice.
        if (notice == null) {
            return;
        }
        notice.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏通知, 自动隐藏按键提示闪环
     */
    public void hide() {
        if (notice == null) {
            return;
        }
        notice.setVisibility(View.GONE);
    }

    /**
     * 创建浮窗和视图
     *
     * @param context 上下文
     */
    public void createNotice(Context context) {
        if (context == null) {
        	Logger.warn("BuoyAutoHideNoiceManager", "createNotice error, activity is null!");
            return;
        }

        // A finishing activity's window is going away, so no view is added to it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
        	Logger.warn("BuoyAutoHideNoiceManager", "createNotice error, activity is finishing!");
            return;
        }

        try {
        	Logger.info("BuoyAutoHideNoiceManager", "start createNotice");
            notice = new AutoHideNoticeView(context);
            // 默认为GONE, 后续调用show方法才会展示
            notice.setVisibility(View.GONE);
            WindowManager.LayoutParams lp = createLayoutParams();
            getWindowManager(context).addView(notice, lp);
            Logger.info("BuoyAutoHideNoiceManager", "end createNotice");
        } catch (Exception e) {
        	// The half-built view is hidden and passed to removeNotice, which resets the field to
        	// null even if the removal throws.
        	Logger.error("BuoyAutoHideNoiceManager", "createNotice exception:", e);
            if (notice != null) {
                notice.setVisibility(View.GONE);
            }

            removeNotice(context);
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 移除浮窗
     *
     * @param context 上下文
     */
    public void removeNotice(Context context) {

        if (context == null) {
        	Logger.warn("BuoyAutoHideNoiceManager", "removeNotice error, activity is null!");
            return;
        }

        // A finishing activity is skipped here as well, and in that case the field stays set.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
        	Logger.warn("BuoyAutoHideNoiceManager", "removeNotice error, activity is finishing!");
            return;
        }

        if (notice != null) {
            try {
                getWindowManager(context).removeView(notice);
            } catch (Exception e) {
            	Logger.error("BuoyAutoHideNoiceManager", "removeNotice exception:", e);
            } finally {
                // The reference is cleared whether or not removeView succeeds, so show and hide
                // become no-ops afterwards.
                notice = null;
            }
        }
    }

    public boolean isGuideNeeded(Context context) {
        // Only the exact value "nomind" turns the guide off; any other value, null included, means
        // it is still needed.
        return !"nomind".equals(SharedPrefsUtil.getInstance().getString(context, "hms.game.sp.buoy.hide.guide"));
    }

    /**
     * 更新通知浮窗布局并隐藏通知
     *
     * @param view 视图
     */
    public void updateLayout(View view) {
        if (view == null) {
            return;
        }
        // The passed view only supplies the context whose window manager updates the notice.
        getWindowManager(view.getContext()).updateViewLayout(notice, createLayoutParams());
        hide();
    }

    /**
     * 是否点击了提示闪环
     *
     * @param x x轴坐标
     * @param y y轴坐标
     */
    public boolean isTouchInNotice(float x, float y) {
        if (notice != null) {
            int[] location = new int[2];
            notice.getNoticeView().getLocationOnScreen(location);
            // For a notice view at (100, 50) that is 200 wide and 40 high, left is 100 and bottom
            // is 90. So (150, 60) is inside, while (310, 60) and (150, 95) are outside; (150, 0)
            // also counts as inside.
            int left = location[0];
            int bottom = location[1] + notice.getNoticeView().getHeight();
            // A point counts as inside when x lies between the notice view's left and right edges,
            // both inclusive, and y is not below its bottom edge.
            if (x < left || x > left + notice.getNoticeView().getWidth() || y > bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Ignored when no notice exists.
     */
    public void setNoticeBackground(boolean show) {
        if (notice != null) {
            notice.setShowBackground(show);
        }
    }
}
