/*
 * Builds one ViewPager card per VIP level kept by the constructor's filter. The constructor picks
 * the levels and joins the experience rules once. instantiateItem then inflates a card, writes an
 * upgrade hint or the level title by comparing the level with the user's current level and exp,
 * fills a three-column reward grid and shows the shared rules text.
 */
package im.fenqi.jd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import im.fenqi.jd.R;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.model.VipLevelInfo;
import im.fenqi.jd.view.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class VipLevelPagerAdapter extends PagerAdapter {

    /**
     * Stays empty when levelConfigs is null, which gives a pager with no pages.
     */
    private List<VipLevelInfo.Level> levels = new ArrayList<>();

    private UserLevelInfo userLevel;

    /**
     * Stays null when expRules is null, which leaves the tips view without text.
     */
    private String rulesText;

    public VipLevelPagerAdapter(VipLevelInfo vipLevelInfo, UserLevelInfo userLevel, int step) {
        if (vipLevelInfo.levelConfigs != null) {
            levels.clear();
            for (VipLevelInfo.Level level : vipLevelInfo.levelConfigs) {
                // Keeps only levels whose number is a multiple of step; with step 2, levels 1 to 6
                // become 2, 4 and 6. A step of 0 throws ArithmeticException from the int
                // remainder.
                if (level.getLevel() % step == 0) levels.add(level);
            }
        }
        if (vipLevelInfo.expRules != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < vipLevelInfo.expRules.size(); i++) {
                // Each rule gets a bullet prefix and rules are separated by line breaks with none
                // at the end, so two rules a and b become "· a", a line break, then "· b".
                stringBuilder.append("· ");
                stringBuilder.append(vipLevelInfo.expRules.get(i));
                if (i != vipLevelInfo.expRules.size() - 1) stringBuilder.append("\n");
            }
            rulesText = stringBuilder.toString();
        }
        this.userLevel = userLevel;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return levels.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_vip_level_card, container, false);
        TextView tvNextLevel = (TextView) itemView.findViewById(R.id.tv_next_need);
        RecyclerView rvRewards = (RecyclerView) itemView.findViewById(R.id.rv_rewards);
        TextView tvTips = (TextView) itemView.findViewById(R.id.tv_upgrade_tips);
        VipLevelInfo.Level level = levels.get(position);
        // userLevel must be non-null here, because the constructor stores it without a check.
        int userLevelNo = userLevel.getCurrentLevel();
        // Only levels above the user's current level show the hint built from getExpFloor() minus
        // the user's exp. The current and lower levels show just the title.
        if (userLevelNo < level.getLevel()) {
            StringBuilder sb = new StringBuilder();
            // Exp still needed, followed by a fixed unit suffix; a floor of 500 with a current exp
            // of 320 gives 180.
            sb.append(level.getExpFloor() - userLevel.getCurrentExp()).append("活力值");
            String next = context.getString(R.string.next_level_need, level.getTitle(), sb.toString());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
            SpannableStringBuilder spn = new SpannableStringBuilder(next);
            // The grey span covers the last sb-length characters, so it falls on the amount only
            // if the next_level_need format puts that argument at the very end.
            spn.setSpan(span, next.length() - sb.toString().length(), next.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvNextLevel.setText(spn);
        } else {
            tvNextLevel.setText(level.getTitle());
        }
        rvRewards.setHasFixedSize(true);
        // Every call inflates a new RecyclerView, so each page builds its own layout manager,
        // decoration and RewardAdapter.
        rvRewards.setLayoutManager(new GridLayoutManager(context, 3));
        rvRewards.addItemDecoration(new GridDividerDecoration(context, 0, 20));
        rvRewards.setItemAnimator(new DefaultItemAnimator());
        rvRewards.setAdapter(new RewardAdapter(context, rvRewards, level.getRewards()));
        tvTips.setText(rulesText);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
