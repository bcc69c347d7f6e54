/*
 * Gives the ViewPager one fragment per TabManager tab and passes pager and host events on to those
 * fragments. getItem creates a fragment by class name and arguments, and getTabFragment looks up
 * the fragment at a position through instantiateItem. Selecting a page records it in TabManager
 * and sends event 1 to that page. Start, end and custom events go to the current page, while
 * refresh and re-login go to every tab. Fragments take part only if they implement PageCallback or
 * extend BaseWebFragment.
 */
package im.fenqi.jd.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.ui.PageCallback;
import im.fenqi.module.js.BaseWebFragment;
import im.fenqi.module.js.model.LoginArgs;

public class TabPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private TabManager tabManager;

    private Context context;

    private ViewPager viewPager;


    public TabPagerAdapter(Context context, TabManager tabManager, ViewPager viewPager, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.tabManager = tabManager;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return tabManager.size();
    }

    @Override
    public Fragment getItem(int i) {
        TabManager.TabInfo tab = tabManager.getTab(i);
        // Creates the fragment by reflection from the class name, with the tab's arguments, which
        // may be null.
        return Fragment.instantiate(context, tab.className, tab.args);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    public void onMainPageStart() {
        Fragment fragment = getTabFragment(viewPager.getCurrentItem());
        if (fragment instanceof PageCallback) {
            ((PageCallback) fragment).onPageStart();
        }
    }

    public void onMainPageEnd() {
        Fragment fragment = getTabFragment(viewPager.getCurrentItem());
        if (fragment instanceof PageCallback) {
            ((PageCallback) fragment).onPageEnd();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selection is stored first, so TabManager.getCurrentTab matches the new page before
        // the page gets event 1 with no bundle.
        tabManager.setCurrentPosition(position);
        Fragment fragment = getTabFragment(position);
        if (fragment instanceof PageCallback) {
            ((PageCallback) fragment).onPageEvent(1, null);
        }
    }

    public void onPageEvent(int eventId, Bundle bundle) {
        Fragment fragment = getTabFragment(viewPager.getCurrentItem());
        if (fragment instanceof PageCallback) {
            ((PageCallback) fragment).onPageEvent(eventId, bundle);
        }
    }

    /**
     * Visits every position, so any tab without a fragment yet gets one created. Each
     * BaseWebFragment gets startRefresh and then onRefresh.
     */
    public void refreshIPageFragment() {
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = getTabFragment(i);
            if (fragment instanceof BaseWebFragment) {
                ((BaseWebFragment) fragment).startRefresh();
                ((BaseWebFragment) fragment).onRefresh();
            }
        }
    }

    /**
     * Sends the login arguments to every tab, not only the visible one.
     */
    public void onReLogin(LoginArgs loginArgs) {
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = getTabFragment(i);
            if (fragment instanceof PageCallback) {
                ((PageCallback) fragment).onReLogin(loginArgs);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public Fragment getTabFragment(int position) {
        // instantiateItem returns the fragment already held for the position, or creates one
        // through getItem.
        return (Fragment) instantiateItem(viewPager, position);
    }


    public int setCurrentTab(String my) {
        // An unknown tag yields index 0. The switch happens without smooth scrolling, and the
        // index used is returned.
        int index = tabManager.getIndexByTag(my);
        viewPager.setCurrentItem(index, false);
        return index;
    }
}
