/*
 * Runs a navigation stack of fragments inside a pager. Each stack entry is a Bundle that holds the
 * fragment class name under "fragment" and also serves as that fragment's arguments, and page i is
 * built from entry i. push adds an entry and scrolls forward; pop scrolls back one page or
 * finishes the activity at the root. Entries above the current page are removed only in
 * onPageScrollStateChanged once scrolling is idle, and getItemPosition then drops their fragments
 * by looking up their argument Bundles. saveState and restoreState carry the stack under "stacks",
 * and the page hooks forward lifecycle events to the visible BaseFragment.
 */
package im.fenqi.jd.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.fragment.BaseFragment;
import im.fenqi.jd.fragment.MainFragment;
import im.fenqi.jd.view.FixedViewPager;
import im.fenqi.module.js.BaseWebFragment;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;
import java.util.Stack;

public class FragmentStackAdapter extends androidx.fragment.app.FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    protected final FixedViewPager pager;
    protected final Activity activity;
    protected final Stack<Bundle> stack;
    /**
     * Set to true when construction finishes, cleared only by clearActivityBackToFrontFlag and
     * read through isActivityBackToFront.
     */
    private boolean backToFront;

    public FragmentStackAdapter(AppCompatActivity activity, FixedViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.stack = new Stack<Bundle>();
        this.backToFront = false;
        this.activity = activity;
        this.pager = pager;
        // An offscreen limit of 1 keeps the page below the current one alive, so sliding back
        // reveals an existing fragment.
        this.pager.setOffscreenPageLimit(1);
        this.pager.setAdapter(this);
        this.pager.addOnPageChangeListener(this);
        backToFront = true;
    }

    private void refreshPage(int position) {
        // Web pages restart loading and the main fragment refreshes its content; any other page
        // type is left unchanged.
        Object page = getPage(position);

        if (page instanceof BaseWebFragment) {
            BaseWebFragment f = (BaseWebFragment) page;
            f.startRefresh();
            f.onRefresh();
        } else if (page instanceof MainFragment) {
            MainFragment f = (MainFragment) page;
            f.refreshIPagement();
        }
    }

    public void clearActivityBackToFrontFlag() {
        backToFront = false;
    }


    @Override
    public int getCount() {
        return this.stack.size();
    }

    public Object getCurrentPage() {
        return getPage(this.pager.getCurrentItem());
    }

    @Override
    public Fragment getItem(int position) {
        Logger.d("PagerAdapter", "getItem " + position);
        // Positions outside the stack produce no fragment.
        if (position >= this.stack.size() || position < 0) {
            return null;
        }

        String fragmentName = this.stack.get(position).getString("fragment");
        Bundle args = this.stack.get(position);
        // The entry Bundle becomes the fragment's arguments, which is what getItemPosition later
        // searches the stack for.
        return Fragment.instantiate(this.activity, fragmentName, args);
    }

    @Override
    public int getItemPosition(Object page) {
        Bundle args = ((Fragment) page).getArguments();
        // Fragments whose argument Bundle has left the stack get POSITION_NONE and are removed
        // after notifyDataSetChanged; this is how popped entries lose their pages.
        int pos = stack.indexOf(args);
        if (pos >= 0) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    public Bundle getMainFragmentBundle() {
        if (stack != null && stack.size() > 0) {
            return stack.get(0);
        }
        return null;
    }

    public Object getPage(int position) {
        if (position < this.stack.size() && position >= 0) {
            // On this adapter, instantiateItem returns the fragment already held for the position,
            // or builds one through getItem.
            return this.instantiateItem(this.pager, position);
        }
        return null;
    }

    public int getPagesCount() {
        // Counts the pager's child views, which can differ from the number of stack entries.
        return this.pager.getChildCount();
    }

    public boolean isActivityBackToFront() {
        return backToFront;
    }

    public void onPageEnd() {
        Object page = getCurrentPage();
        if (page != null && page instanceof BaseFragment) {
            int currentPosition = this.pager.getCurrentItem();

            if (currentPosition >= 0 && currentPosition < this.stack.size()) {
                BaseFragment fragment = (BaseFragment) page;
                if (fragment.isVisible()) {
                    fragment.onPageEnd();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageEvent(int curEvent) {
        Object page = getCurrentPage();
        if (page != null && page instanceof BaseFragment) {
            int currentPosition = this.pager.getCurrentItem();

            if (currentPosition >= 0 && currentPosition < this.stack.size()) {
                Bundle bundle = stack.get(currentPosition);
                BaseFragment fragment = (BaseFragment) page;
                if (fragment.isVisible()) {
                    fragment.onPageEvent(curEvent, bundle);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Trimming waits for idle so the page being left stays on screen during the animation. For
        // example, with 4 entries and the pager back on page 1, startSize is 2, entries 3 and 2
        // are popped, and their fragments are dropped. Touch input, disabled by push, is enabled
        // again here.
        if (state == FixedViewPager.SCROLL_STATE_IDLE) {

            pager.setTouchEventEnable(true);

            int startSize = pager.getCurrentItem() + 1;

            if (stack.size() > startSize) {
                while (stack.size() > startSize) {
                    stack.pop();
                }
                notifyDataSetChanged();
            }
            if (getCurrentPage() instanceof BaseFragment) {
                ((BaseFragment) getCurrentPage()).onPageScrollIdle();
            }

        }
    }


    @Override
    public void onPageSelected(int position) {
        // Event 1 fires for any page below the top, or for the root. With 3 entries, pages 0 and 1
        // fire but page 2 does not, so arriving on a newly pushed top page sends no event while
        // going back does.
        if (getCount() - 1 > position || position == 0) {
            onPageEvent(1);
        }
    }

    public void onPageStart() {
        Object page = getCurrentPage();
        if (page != null && page instanceof BaseFragment) {
            int currentPosition = this.pager.getCurrentItem();

            if (currentPosition >= 0 && currentPosition < this.stack.size()) {
                BaseFragment fragment = (BaseFragment) page;
                if (fragment.isVisible()) {
                    fragment.onPageStart();
                }
            }
        }
    }

    public void onReLogin(LoginArgs loginArgs) {
        // A null argument is logged and ignored.
        if (loginArgs == null) {
            Logger.e("onReLogin args is null!");
            return;
        }
        int currentPos = pager.getCurrentItem();
        // Walks from the current page down to the root, so every page underneath also receives the
        // new login arguments.
        for (int i = currentPos; i >= 0; i--) {
            Object page = getPage(i);
            if (page instanceof BaseFragment) {
                ((BaseFragment) page).onReLogin(loginArgs);
            }
        }
    }

    public synchronized void pop(boolean force) {
        Object page = getCurrentPage();

        // A web page can consume the pop itself, for example to go back in its own history, by
        // returning true from handlePopAction.
        if(page != null && page instanceof BaseWebFragment) {
            if(((BaseWebFragment) page).handlePopAction()){
                return;
            }
        }

        int pos = this.pager.getCurrentItem();
        // At the root the activity finishes; otherwise the pager animates back one page, and the
        // entry above is trimmed once scrolling is idle. With force set, the page now shown is
        // refreshed.
        if (pos <= 0) {
            this.activity.finish();
        } else {
            pos--;
            this.pager.setCurrentItem(pos, true);
            if (force) {
                refreshPage(pos);
            }
        }
    }

    public synchronized void push(Bundle state, boolean clearStack) {
        // Replacing the stack shows the single new entry without scrolling.
        if (clearStack) {
            stack.clear();

            stack.push(state);
            notifyDataSetChanged();
        } else {
            // Dragging stays disabled until the scroll to the new top is idle. indexOf finds the
            // just-pushed Bundle, which is the last position.
            pager.setTouchEventEnable(false);
            stack.push(state);
            notifyDataSetChanged();
            pager.setCurrentItem(this.stack.indexOf(state), true);
        }
    }

    public synchronized void resetStacks(Bundle[] states) {

        resetStacks(states, true);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // After the stack is restored, the argument Bundles of the top two entries are replaced
        // with those held by the restored fragments, so getItemPosition can match those fragments
        // again. The loop visits i = 1 and 2: with 5 entries it updates entries 4 and 3; with 1
        // entry it updates only entry 0.
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            ArrayList<Bundle> stacks = bundle.getParcelableArrayList("stacks");
            if (stacks != null) {
                stack.removeAllElements();
                stack.addAll(stacks);
                if (stack.size() >= 1) {
                    for (int i = 1; i < 3; ++i) {
                        int currentPos = stack.size() - i;
                        if (currentPos >= 0) {
                            Fragment page = (Fragment) getPage(currentPos);
                            stack.set(currentPos, page.getArguments());
                        } else {
                            break;
                        }
                    }

                }

                notifyDataSetChanged();
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // When the superclass saves nothing, the stack is not saved either.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            ArrayList<Bundle> stacks = new ArrayList<>(stack);
            bundle.putParcelableArrayList("stacks", stacks);
        }

        return bundle;
    }

    public synchronized void resetStacks(Bundle[] states, boolean smoothScroll) {
        // Everything except the root entry is removed, and the given states are then pushed on top
        // of it.
        while (this.stack.size() > 1) {
            this.stack.pop();
        }
        if (states != null && states.length != 0) {
            for (Bundle state : states) {
                this.stack.push(state);
            }
            notifyDataSetChanged();
            // The pager jumps without animation to the second-to-last page and then scrolls to the
            // last, so at most one page is animated. With a root and 3 states it jumps to page 2,
            // then scrolls to page 3.
            if (stack.size() >= 2) {
                this.pager.setCurrentItem(this.stack.size() - 2, false);
            }
            if (stack.size() >= 1) {
                pager.setCurrentItem(this.stack.size() - 1, smoothScroll);
            }
        } else {
            // With no states, only the root is left and the pager returns to page 0.
            notifyDataSetChanged();
            this.pager.setCurrentItem(0, smoothScroll);
        }
    }


    /**
     * 根据id至栈顶webview进行pop刷新操作
     */
    public synchronized void pop(String id, boolean force) {
        // An empty id falls back to a plain pop.
        if (TextUtils.isEmpty(id)) {
            pop(force);
            return;
        }

        Stack<Bundle> temp = new Stack<>();
        /*从栈顶开始检查*/
        for (int i = stack.size() - 1; i >= 0; i--) {
            Bundle bundle = stack.get(i);
            StackInfo info = bundle.getParcelable("data");

            // Collects the contiguous run of entries from the top whose StackInfo group id equals
            // id, stopping at the first entry that does not match.
            if (info != null && id.equals(info.getGroupId())) {
                temp.push(bundle);
            } else {
                break;
            }
        }
        //ID未找到
        if (temp.size() <= 0) {
            pop(force);
            return;
        }
        //保留栈底
        temp.pop();

        if (temp.size() > 0) {
            stack.removeAll(temp);
            notifyDataSetChanged();
        }

        int pos = stack.size() - 2;
        // The target page is clamped to the root.
        if (pos < 0) {
            pos = 0;
        }

        pager.setCurrentItem(pos, true);
        if (force) {
            refreshPage(pos);
        }

    }
}
