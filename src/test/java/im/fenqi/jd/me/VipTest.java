package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.ui.userlevel.VipActivity;
import im.fenqi.jd.view.UserLevelIndicatorView;

import org.junit.Test;

/** The VIP page from the level row of the cash tab. */
public class VipTest extends MeTest {

    /** The list item showing the user's level (the me tab shows it too, outside a list). */
    private static View levelRow(View root) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            View found = root instanceof RecyclerView ? (text(child, "Lv.1 白银会员") != null ? child : null) : levelRow(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheCurrentLevel() throws Exception {
        signIn("13700000001");
        MainActivity main = open(MainActivity.class);
        View[] row = new View[1];
        waitFor(() -> (row[0] = levelRow(main.getWindow().getDecorView())) != null);
        row[0].performClick();
        VipActivity vip = follow(VipActivity.class);
        ViewPager pager = vip.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("王小明", ((TextView) vip.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("60活力值", ((TextView) vip.findViewById(R.id.tv_level_value)).getText().toString());
        assertEquals(1, ((UserLevelIndicatorView) vip.findViewById(R.id.user_level_indicator)).getLevel());
        // one card per four levels (0, 4, 8); the next one counts the exp still needed from the user's exp
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(text(pager, "距钻石会员还需940活力值"));
    }
}
