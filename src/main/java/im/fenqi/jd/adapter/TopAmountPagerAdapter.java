/*
 * Pages a ViewPager through loan-amount cards, one per TopTabInfo in the list given to the
 * constructor. instantiateItem inflates a fresh card, styles it by position, fills its texts and
 * adds it to the container. The inflated view itself is the page key, so isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package im.fenqi.jd.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import im.fenqi.jd.R;
import im.fenqi.jd.model.TopTabInfo;

import java.text.DecimalFormat;
import java.util.List;

public class TopAmountPagerAdapter extends PagerAdapter {

    /**
     * Held by reference from the constructor; getCount, titles and pages all read it, so a change
     * in its size needs notifyDataSetChanged on this adapter.
     */
    private List<TopTabInfo> tabs;

    public TopAmountPagerAdapter(List<TopTabInfo> dataModels) {
        this.tabs = dataModels;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_jd_entry_top_amount_card, container, false);
        LinearLayout llInner = (LinearLayout) itemView.findViewById(R.id.ll_inner);
        TextView tvTopDesc = (TextView) itemView.findViewById(R.id.tv_amount_card_top_desc);
        TextView tvAmount = (TextView) itemView.findViewById(R.id.tv_support_amount);
        TextView tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
        View viewDivider = itemView.findViewById(R.id.view_divider);
        TextView tvBottomDesc = (TextView) itemView.findViewById(R.id.tv_amount_card_bottom_desc);
        TopTabInfo item = tabs.get(position);
        // Tier styling applies only when there are at least two cards; a lone card keeps the
        // layout's own backgrounds and no text shadow. Positions 0 and 1 share shadow settings but
        // differ in divider and background, and every position from 2 up gets the third style with
        // a blur radius of 5.
        if (getCount() > 1) {
            if (position == 0) {
                int adjustedColor = Color.parseColor("#bcbcbc");
                tvAmount.setShadowLayer(3, 4, 4, adjustedColor);
                tvUnit.setShadowLayer(3, 4, 4, adjustedColor);
                viewDivider.setBackgroundResource(R.drawable.jd_loan_amount_card_divider1);
                llInner.setBackgroundResource(R.mipmap.bg_small_amount);
            } else if (position == 1) {
                int adjustedColor = Color.parseColor("#bcbcbc");
                tvAmount.setShadowLayer(3, 4, 4, adjustedColor);
                tvUnit.setShadowLayer(3, 4, 4, adjustedColor);
                viewDivider.setBackgroundResource(R.drawable.jd_loan_amount_card_divider2);
                llInner.setBackgroundResource(R.mipmap.bg_mid_amount);
            } else {
                int adjustedColor = Color.parseColor("#B89458");
                tvAmount.setShadowLayer(5, 4, 4, adjustedColor);
                tvUnit.setShadowLayer(5, 4, 4, adjustedColor);
                viewDivider.setBackgroundResource(R.drawable.jd_loan_amount_card_divider3);
                llInner.setBackgroundResource(R.mipmap.bg_big_amount);
            }
        }
        tvTopDesc.setText(item.getLoanDesc());
        // Uses a default-locale formatter with groups of three digits. Flooring first drops the
        // fraction, so a max loan of 20000.9 shows as 20,000 in a locale that groups with commas.
        DecimalFormat f = (DecimalFormat) DecimalFormat.getInstance();
        f.setGroupingSize(3);
        tvAmount.setText(f.format(Math.floor(item.getMaxLoan())));
        tvBottomDesc.setText(item.getLoanTip());
        // ViewPager expects instantiateItem to attach the page itself and return the key that
        // isViewFromObject later matches.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
