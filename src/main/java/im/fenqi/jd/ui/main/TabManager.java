/*
 * Keeps a lazily created, process-wide list of the three main tabs, cash, discover and me. Each
 * tab entry holds its title, tag, icon and fragment class name with its arguments. The pager
 * reports the selected position into currentPosition. clear() drops the instance, so the next
 * getInstance builds a new one with the current user tag.
 */
package im.fenqi.jd.ui.main;

import android.content.Context;
import android.os.Bundle;

import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.config.ClickEffectStyles;
import im.fenqi.jd.fragment.navigation.NavigationSalesPage;
import im.fenqi.jd.ui.cash.JdEntryFragment;
import im.fenqi.jd.ui.mypage.MyFragment;

import java.util.ArrayList;

public class TabManager {

    private ArrayList<TabInfo> tabs = new ArrayList<>();

    private int currentPosition;

    private static volatile TabManager instance;

    /**
     * Double-checked locking: the volatile field and the second null check under the lock ensure
     * only one instance is built when threads race.
     */
    public static TabManager getInstance() {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager(AccountManager.userTag());
                }
            }
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    /**
     * Unlike getTab, the index is not clamped here; a value outside 0 to 2 throws
     * IndexOutOfBoundsException.
     */
    public TabItemView getTabItemView(Context context, int i) {
        return new TabItemView(context, tabs.get(i));
    }

    private TabManager(String userTag) {
        tabs.add(new TabInfo("提现", "cash", R.drawable.tab_cash, JdEntryFragment.class.getName(), JdEntryFragment.build()));
        tabs.add(new TabInfo("发现", "discover", R.drawable.tab_discover, NavigationSalesPage.class.getName(), NavigationSalesPage.build(ClickEffectStyles.defaultStyle, "发现", false)));
        // The "me" tab has no argument bundle, so its fragment is created with null arguments.
        tabs.add(new TabInfo("我", "me", R.drawable.tab_me, MyFragment.class.getName(), null));
    }

    public int size() {
        return tabs.size();
    }

    /**
     * Out-of-range indexes are clamped. With three tabs, -1 gives tab 0 and 5 gives tab 2.
     */
    public TabInfo getTab(int i) {
        if (i < 0) {
            i = 0;
        } else if (i >= tabs.size()) {
            i = tabs.size() - 1;
        }
        return tabs.get(i);
    }

    public TabInfo getCurrentTab() {
        return getTab(currentPosition);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns 0 when no tag matches, so an unknown tag falls back to the first tab.
     */
    public int getIndexByTag(String my) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(my)) {
                return i;
            }
        }
        return 0;
    }


    public static class TabInfo {

        public Bundle args;
        public String className;
        public String tag;
        public String title;
        public int iconRes;

        public TabInfo(String title, String tag, int iconRes, String className, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.iconRes = iconRes;
            this.className = className;
            this.args = args;
        }
    }
}
