package im.fenqi.jd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.R;
import im.fenqi.jd.ui.main.TabItemView;
import im.fenqi.jd.ui.main.TabManager;
import im.fenqi.jd.ui.main.TabPagerAdapter;
import im.fenqi.jd.view.FixedViewPager;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;

/**
 * The home page at the bottom of MainActivity's page stack: the TabManager tabs in a pager with
 * the bottom tab bar. Page events from the stack are passed on to the current tab.
 */
public class MainFragment extends BaseFragment {

    private TabManager tabManager;

    private FixedViewPager viewPager;

    private LinearLayout tabLayout;

    // Null while there is no view, so tab calls then report -1 or do nothing.
    private TabPagerAdapter tabPagerAdapter;

    /**
     * Stack entry for this page; the same Bundle becomes its arguments.
     */
    public static Bundle PageBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", MainFragment.class.getName());
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabManager = TabManager.getInstance();
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);

        tabPagerAdapter = new TabPagerAdapter(getContext(), tabManager, viewPager, getChildFragmentManager());
        // All tabs stay alive, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(tabManager.size() - 1);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTabItem(position);
            }
        });

        for (int i = 0; i < tabManager.size(); i++) {
            TabItemView itemView = tabManager.getTabItemView(getContext(), i);
            final int position = i;
            itemView.setOnClickListener(v -> viewPager.setCurrentItem(position, false));
            tabLayout.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tabManager.setCurrentPosition(viewPager.getCurrentItem());
        selectTabItem(viewPager.getCurrentItem());

        // MainActivity.resetStacks keeps a tab it could not select yet under "index": selected once
        // the pager has attached its pages.
        Bundle args = getArguments();
        StackInfo pending = args != null ? (StackInfo) args.getParcelable("index") : null;
        if (pending != null) {
            args.remove("index");
            viewPager.post(() -> setCurrentTab(pending.getGroupId()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabPagerAdapter = null;
        viewPager = null;
        tabLayout = null;
    }

    private void selectTabItem(int position) {
        // The tab views show their selected look through the selected state.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Shows the tab with this tag and returns its index, or -1 when there is no such tab or the
     * tabs are not shown yet.
     */
    public int setCurrentTab(String tag) {
        if (tabPagerAdapter == null) {
            return -1;
        }
        for (int i = 0; i < tabManager.size(); i++) {
            if (tabManager.getTab(i).tag.equals(tag)) {
                return tabPagerAdapter.setCurrentTab(tag);
            }
        }
        return -1;
    }

    /**
     * Reloads the web tabs.
     */
    public void refreshIPagement() {
        if (tabPagerAdapter != null) {
            tabPagerAdapter.refreshIPageFragment();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (tabPagerAdapter != null) {
            tabPagerAdapter.onMainPageStart();
        }
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if (tabPagerAdapter != null) {
            tabPagerAdapter.onMainPageEnd();
        }
    }

    @Override
    public void onPageEvent(int eventId, Bundle data) {
        super.onPageEvent(eventId, data);
        if (tabPagerAdapter != null) {
            tabPagerAdapter.onPageEvent(eventId, data);
        }
    }

    @Override
    public void onReLogin(LoginArgs loginArgs) {
        super.onReLogin(loginArgs);
        if (tabPagerAdapter != null) {
            tabPagerAdapter.onReLogin(loginArgs);
        }
    }
}
