// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): a container holding a refresh
// header (from a layout file: a ClassicsHeader unless one is declared) and one content view.
// Pulling the content down past the header height refreshes, pulling it up as far loads more (once
// a load-more listener is set); the listeners are called and the finish calls close it again.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The content follows the finger at half its speed. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private final int headerHeight;
    private final int maxDragHeight;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The kernel handed to headers here has no methods, so a header cannot act on the layout
     * through it; in the library, RefreshKernel lets a header drive the layout itself, for example
     * by moving the spinner or setting the state.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };

    private RefreshHeader refreshHeader;
    private View contentView;
    private RefreshState state = RefreshState.None;
    /** Offset of the content: above 0 pulled down, below 0 pulled up. */
    private int spinner;
    private boolean enableRefresh = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private ValueAnimator animator;

    private boolean dragging;
    /** 1 while pulling down, -1 while pulling up. */
    private int dragDirection;
    private float downY;
    private float dragStartY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density + 0.5f);
        maxDragHeight = (int) (headerHeight * 2.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header declared in the layout; addView has already taken the content.
        for (int i = 0; i < getChildCount() && refreshHeader == null; i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                refreshHeader = (RefreshHeader) getChildAt(i);
                refreshHeader.onInitialized(kernel, headerHeight, maxDragHeight);
            }
        }
        // A layout that declares no header gets the classic one.
        if (refreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The first child that is not a header is the content.
        if (contentView == null && !(child instanceof RefreshHeader)) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (contentView != null) {
            contentView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (refreshHeader != null) {
            refreshHeader.getView().measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        // The header sits just above the top edge and comes into view as the spinner grows.
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            header.layout(left, top - headerHeight, left + header.getMeasuredWidth(), top);
        }
    }

    /**
     * Pulls start only from these touch callbacks, when the content cannot scroll that way at the
     * moment the finger passes the touch slop. The library's SmartRefreshLayout also acts as a
     * nested-scrolling parent, and this stub takes no nested-scroll calls.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(ev.getY())) {
                    return true;
                }
                onDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onDragReleased();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean tryStartDrag(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop || state != RefreshState.None) {
            return false;
        }
        if (dy > 0) {
            if (!enableRefresh || (contentView != null && contentView.canScrollVertically(-1))) {
                return false;
            }
            dragDirection = 1;
        } else {
            if (loadMoreListener == null || noMoreData
                    || (contentView != null && contentView.canScrollVertically(1))) {
                return false;
            }
            dragDirection = -1;
        }
        dragging = true;
        dragStartY = y;
        return true;
    }

    private void onDrag(MotionEvent ev) {
        int offset = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
        // Moving back past the start point leaves the content at rest instead of pulling the
        // other way.
        offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
        offset = Math.max(-maxDragHeight, Math.min(maxDragHeight, offset));
        moveSpinner(offset, true);
        if (dragDirection > 0) {
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (refreshHeader != null && refreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                refreshHeader.onHorizontalDrag(ev.getX() / getWidth(), (int) ev.getX(), getWidth());
            }
        } else {
            setState(-offset >= headerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onDragReleased() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void startRefresh() {
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, headerHeight, maxDragHeight);
        }
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, () -> {
            if (refreshHeader != null) {
                refreshHeader.onStartAnimator(this, headerHeight, maxDragHeight);
            }
        });
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * No footer view is laid out in this stub, so pulling up or loading more only shifts the
     * content up and leaves an empty band below it. The library shows a footer in that space.
     */
    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-headerHeight, null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void moveSpinner(int offset, boolean followFinger) {
        spinner = offset;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(Math.max(0, offset));
            if (offset >= 0) {
                refreshHeader.onMoving(followFinger, offset / (float) headerHeight, offset, headerHeight, maxDragHeight);
            }
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation was replaced by a newer one, which does the ending.
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            super.addView(header.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            header.onInitialized(kernel, headerHeight, maxDragHeight);
            header.getView().setTranslationY(Math.max(0, spinner));
        }
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (loadMoreListener == null || noMoreData || state != RefreshState.None) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0, true);
    }

    @Override
    public void finishRefresh(int delayed) {
        finishRefresh(delayed, true);
    }

    @Override
    public void finishRefresh(boolean success) {
        finishRefresh(0, success);
    }

    private void finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            int headerDelay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
            setState(RefreshState.RefreshFinish);
            // A refresh starts the list over, so load more is offered again.
            noMoreData = false;
            handler.postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, headerDelay));
        }, Math.max(0, delayed));
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(0, true, false);
    }

    @Override
    public void finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
    }

    @Override
    public void finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        handler.postDelayed(() -> {
            if (state != RefreshState.Loading) {
                return;
            }
            // A failed load does not mean the list has ended.
            this.noMoreData = success && noMoreData;
            setState(RefreshState.LoadFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        }, Math.max(0, delayed));
    }
}
