package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.res.ResourceHelper;

/**
 * The floating buoy: an icon with a red-dot badge in its own window. A tap opens the GameBox buoy;
 * a drag moves the window and stores its position as screen ratios; dropping it on the auto-hide
 * notice hides it until the device is flipped (AutoHideController).
 */
class SmallWindowView extends FrameLayout {
    private static final int ICON_SIZE_DP = 48;

    private static final int RED_DOT_SIZE_DP = 10;

    private static final long HIDE_ANIMATION_MS = 300;

    /**
     * showGameboxBuoy source of a tap on the small window.
     */
    private static final int SOURCE_SMALL_WINDOW = 1;

    private final Activity activity;

    private final int touchSlop;

    private WindowManager.LayoutParams windowParams;

    /**
     * The icon together with its badge.
     */
    private View content;

    private BadgeTextView redDot;

    private float downRawX;

    private float downRawY;

    private int downX;

    private int downY;

    private boolean dragging;

    SmallWindowView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    void setWindowParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    void initView() {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(ResourceHelper.getDrawableId("hms_game_buoy_icon"));
        icon.setContentDescription(ResourceHelper.getString("hms_game_buoy_icon_text"));
        int size = DisplayUtils.dpToPx(getContext(), ICON_SIZE_DP);
        addView(icon, new LayoutParams(size, size));
        BadgeParams badgeParams = new BadgeParams();
        badgeParams.setParams(RED_DOT_SIZE_DP, RED_DOT_SIZE_DP, 0, 0, 0, 0);
        redDot = new BadgeTextView(getContext());
        redDot.applyBadgeParams(badgeParams);
        // Wraps the icon in a frame that also holds the badge.
        redDot.setTargetView(icon);
        redDot.setVisibility(GONE);
        content = (View) icon.getParent();
    }

    void showRedDot(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Moves the window; the new position is applied to the window once it is added.
     */
    static void updatePosition(SmallWindowView view, int x, int y) {
        view.windowParams.x = x;
        view.windowParams.y = y;
        if (view.isAttachedToWindow()) {
            FloatWindowManager.getInstance().getWindowManager(view.activity).updateViewLayout(view, view.windowParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size changes with rotation, so the position is recomputed from the stored
        // ratios once the new size is in effect.
        BuoyAutoHideNoticeManager.getInstance().updateLayout(this);
        post(new PositionUpdateTask(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BuoyAutoHideNoticeManager noticeManager = BuoyAutoHideNoticeManager.getInstance();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = windowParams.x;
                downY = windowParams.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    noticeManager.show();
                }
                if (dragging) {
                    updatePosition(this, downX + (int) dx, downY + (int) dy);
                    noticeManager.setNoticeBackground(noticeManager.isTouchInNotice(event.getRawX(), event.getRawY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                } else {
                    boolean hide = noticeManager.isTouchInNotice(event.getRawX(), event.getRawY());
                    endDrag();
                    if (hide) {
                        startHideAnimation(new HideEndListener());
                    } else {
                        savePosition();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    savePosition();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        FloatWindowManager.getInstance().showGameboxBuoy(activity, SOURCE_SMALL_WINDOW);
        return true;
    }

    private void endDrag() {
        dragging = false;
        BuoyAutoHideNoticeManager.getInstance().setNoticeBackground(false);
        BuoyAutoHideNoticeManager.getInstance().hide();
    }

    /**
     * Stores the position as ratios of the screen size, the inverse of getWindowX/getWindowY.
     */
    private void savePosition() {
        float xRatio = (float) windowParams.x / DisplayUtils.getScreenWidth(activity);
        float yRatio = (float) (windowParams.y + DisplayUtils.getStatusBarHeight(activity))
                / DisplayUtils.getScreenHeight(activity);
        ScreenMetrics.getInstance(activity).setRatios(xRatio, yRatio);
    }

    /**
     * Fades the icon out (the window's root view itself is not animated by its parent).
     */
    private void startHideAnimation(AnimationEndListener listener) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(HIDE_ANIMATION_MS);
        animation.setFillAfter(true);
        animation.setAnimationListener(new NoticeAnimationListener(this, listener));
        content.startAnimation(animation);
    }

    /**
     * Removes the window and sets forbid-hide, so createSmallWindow starts listening for the flip
     * that brings the window back.
     */
    private static class HideEndListener implements AnimationEndListener {
        @Override
        public void onEnd() {
            FloatWindowManager manager = FloatWindowManager.getInstance();
            manager.dismissSmallWindow();
            manager.setForbidHide(true);
            manager.createSmallWindow();
        }
    }

    /**
     * Empty Animation.AnimationListener; subclasses override only what they need.
     */
    abstract static class AnimationAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    interface AnimationEndListener {
        void onEnd();
    }
}
