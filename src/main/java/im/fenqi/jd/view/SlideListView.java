/*
 * Builds a two-level picker for Industry values. A full-width primary list sits underneath, and a
 * fixed-width secondary list is laid out just past the right edge and slid in by changing its
 * translationX. Tapping a primary item marks it selected, loads its sub-items into the secondary
 * adapter and slides the panel in. Tapping a secondary item sends the pair to the listener. A
 * horizontal drag that starts over the panel, or over a touch-slop-wide strip at the right edge
 * while collapsed, is claimed in onInterceptTouchEvent, followed in onTouchEvent, and snapped open
 * or shut on release. Both taps and drags rely on setListData and onLayout having run first.
 */
package im.fenqi.jd.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.adapter.IndustryAdapter;
import im.fenqi.jd.model.Industry;

import java.util.List;

public class SlideListView extends ViewGroup {

    private ListView primaryList;
    /**
     * Sits beyond the right edge at translationX 0, and is fully in view at -secondaryWidth.
     */
    private ListView secondaryList;

    private IndustryAdapter primaryAdapter;
    private IndustryAdapter secondaryAdapter;

    /**
     * Read from the secondary list's measured width in onLayout; its layout params ask for 192dp.
     * Until the first layout it is 0.
     */
    private int secondaryWidth;
    private int touchSlop;

    private int viewWidth;

    /**
     * Set by animateSlide when an animation starts, not when it ends, so touch handling during an
     * animation already sees the target state.
     */
    private boolean expanded;

    /**
     * Raw screen coordinates of the previous event. They are shared by the intercept and touch
     * handlers so that each MOVE gives a delta per event.
     */
    private float lastY;
    private float lastX;

    /**
     * Raw x at ACTION_DOWN. It decides whether the whole gesture belongs to the sliding panel.
     */
    private float downX;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
        // touchSlop serves twice: as the width of the grab strip at the right edge when collapsed,
        // and as the minimum horizontal travel before a release counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void setupViews(Context context) {
        primaryList = new ListView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        primaryList.setLayoutParams(params);
        primaryList.setDivider(getResources().getDrawable(R.drawable.occupation_list_divider));
        primaryList.setDividerHeight(DensityUtils.dp2px(0.5f));
        primaryList.setOverScrollMode(OVER_SCROLL_NEVER);
        primaryList.setVerticalScrollBarEnabled(false);
        primaryList.setOnItemClickListener((adapterView, view, i, l) -> {
            // Taps are ignored until setListData has supplied the data.
            if (industries == null) {
                return;
            }
            selectedIndustry = industries.get(i);
            primaryAdapter.setSelectedItem(selectedIndustry.getValue());
            List<Industry> secondaryData = selectedIndustry.getSecondaryData();
            if (secondaryData != null) {
                // The secondary adapter is reused when it already exists. If the tapped item has
                // no sub-list, the panel keeps its previous content.
                if (secondaryAdapter == null) {
                    secondaryAdapter = new IndustryAdapter(secondaryData);
                    secondaryAdapter.setItemType(1);
                    secondaryList.setAdapter(secondaryAdapter);
                } else {
                    secondaryAdapter.updateData(secondaryData);
                }
            }
            // The panel slides in only when it is collapsed, over 500 ms.
            if (!expanded) {
                animateSlide(true, 500);
            }
        });

        secondaryList = new ListView(context);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(DensityUtils.dp2px(192), LayoutParams.MATCH_PARENT);
        secondaryList.setLayoutParams(params1);
        secondaryList.setBackgroundResource(R.color.bg_color_common);
        secondaryList.setDivider(null);
        secondaryList.setOverScrollMode(OVER_SCROLL_NEVER);
        secondaryList.setVerticalScrollBarEnabled(false);
        secondaryList.setOnItemClickListener((adapterView, view, i, l) -> {
            if (industries == null) {
                return;
            }
            // The position indexes selectedIndustry's sub-list, which is the list loaded into the
            // secondary adapter by the primary tap or by setListData.
            Industry selected = selectedIndustry;
            if (selected == null) {
                return;
            }
            List<Industry> secondaryData = selected.getSecondaryData();
            if (secondaryData == null) {
                return;
            }
            Industry industry = secondaryData.get(i);
            int id = industry.getValue();
            secondaryAdapter.setSelectedItem(id);
            if (listener != null) {
                listener.onSelect(selectedIndustry, industry);
            }
        });
        addView(primaryList);
        addView(secondaryList);
    }

    /**
     * One animator is created on first use and reused, so a new slide replaces the running one
     * instead of competing with it.
     */
    private ObjectAnimator slideAnimator;

    /**
     * Starts from the current translation, so a half-finished drag carries on smoothly. For
     * example, with a 576px panel dragged to -200, expanding animates from -200 to -576, and
     * collapsing animates back to 0.
     */
    private void animateSlide(boolean expand, int duration) {
        float x = secondaryList.getTranslationX();
        float toX = 0;
        if (expand) {
            expanded = true;
            toX = -secondaryWidth;
        } else {
            expanded = false;
        }
        if (slideAnimator == null) {
            slideAnimator = ObjectAnimator.ofFloat(secondaryList, "translationX", x, toX);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
        }
        slideAnimator.setFloatValues(x, toX);
        slideAnimator.setDuration(duration).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                downX = x;
                break;
            // Example with viewWidth 1080 and secondaryWidth 576: when expanded, the drag must
            // start at x 504 or beyond; when collapsed, only within touchSlop of 1080. In both
            // cases the move must be more horizontal than vertical.
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                float secondaryX = secondaryList.getTranslationX() + dx;
                // Only horizontal drags that start over the secondary list (or the right edge when collapsed)
                if (((expanded && downX >= viewWidth - secondaryWidth) ||
                        (!expanded && downX >= viewWidth - touchSlop)) &&
                        Math.abs(dx) > Math.abs(dy) &&
                        Math.abs(secondaryX) >= 0 &&
                        Math.abs(secondaryX) <= secondaryWidth) {
                    intercept = true;
                }
                // The last position is updated even when nothing is intercepted, so the next delta
                // covers only the next step.
                lastX = x;
                lastY = y;
                break;
            // A release that travelled more than touchSlop horizontally from a grab position is
            // claimed, so the child list does not also treat it as a tap.
            case MotionEvent.ACTION_UP: {
                if (((expanded && downX >= viewWidth - secondaryWidth) ||
                        (!expanded && downX >= viewWidth - touchSlop)) &&
                        Math.abs(x - downX) > touchSlop) {
                    intercept = true;
                }
                break;
            }
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        secondaryWidth = secondaryList.getMeasuredWidth();
        viewWidth = getMeasuredWidth();
        // The primary list fills the view. The secondary list starts at the right edge and is
        // visible only through a negative translation.
        primaryList.layout(0, 0, r - l, b - t);
        secondaryList.layout(r - l, 0, r - l + secondaryWidth, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureChildren gives the secondary list its fixed 192dp width and lets the primary list
        // match the parent.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                // The panel follows the finger. The bound keeps the translation's size within the
                // panel width, so it cannot be dragged further than fully open.
                float secondaryX = secondaryList.getTranslationX() + dx;
                if (((expanded && downX >= viewWidth - secondaryWidth) ||
                        (!expanded && downX >= viewWidth - touchSlop)) &&
                        Math.abs(dx) > Math.abs(dy) &&
                        Math.abs(secondaryX) >= 0 &&
                        Math.abs(secondaryX) <= secondaryWidth) {
                    secondaryList.setTranslationX(secondaryX);
                    consume = true;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (((expanded && downX >= viewWidth - secondaryWidth) ||
                        (!expanded && downX >= viewWidth - touchSlop)) &&
                        Math.abs(x - downX) > touchSlop) {
                    consume = true;
                    // Snap threshold using integer math. For a width of 576 it is 576*3/5 = 345,
                    // so release at -400 expands and release at -300 collapses.
                    boolean expand = Math.abs(secondaryList.getTranslationX()) > secondaryWidth * 3 / 5;
                    animateSlide(expand, 300);
                }
                break;
        }
        return consume;
    }

    private List<Industry> industries;
    private Industry selectedIndustry;

    /**
     * A null list is ignored. The secondary list is first filled from the first industry. Then
     * every industry whose value equals primaryId replaces it with its own sub-list, selects
     * secondaryId and slides the panel open, so with duplicate values the last match wins.
     */
    public void setListData(List<Industry> industries, int primaryId, int secondaryId) {
        if (industries == null) {
            return;
        }
        this.industries = industries;
        primaryAdapter = new IndustryAdapter(industries);
        primaryList.setAdapter(primaryAdapter);
        List<Industry> secondary = industries.get(0).getSecondaryData();
        if (secondary != null) {
            secondaryAdapter = new IndustryAdapter(secondary);
            secondaryAdapter.setItemType(1);
            secondaryList.setAdapter(secondaryAdapter);
        }
        // The returned position is used to scroll the primary list to the chosen item.
        int primaryPosition = primaryAdapter.setSelectedItem(primaryId);
        primaryList.setSelection(primaryPosition);

        for (Industry industry : industries) {
            if (industry.getValue() == primaryId) {
                selectedIndustry = industry;
                List<Industry> data = industry.getSecondaryData();
                if (data != null) {
                    secondaryAdapter = new IndustryAdapter(data);
                    secondaryAdapter.setItemType(1);
                    secondaryList.setAdapter(secondaryAdapter);
                    int secondaryPosition = secondaryAdapter.setSelectedItem(secondaryId);
                    secondaryList.setSelection(secondaryPosition);
                    animateSlide(true, 500);
                }
            }
        }
    }

    private IndustrySelectListener listener;

    /**
     * The listener is only called from taps on the secondary list.
     */
    public void setOnItermSelectListener(IndustrySelectListener listener) {
        this.listener = listener;
    }

    public interface IndustrySelectListener {
        void onSelect(Industry primary, Industry secondary);
    }
}
