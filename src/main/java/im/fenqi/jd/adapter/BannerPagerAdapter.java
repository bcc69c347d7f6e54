/*
 * Shows banner images in a ViewPager as a carousel that can loop. When looping is on and there is
 * more than one banner, getCount reports a thousand times the real count, and toRealPosition maps
 * each virtual page back to a banner. instantiateItem inflates an image view, loads the banner
 * with Glide and opens the banner's direct URL in SingleActivity on click. Callers fill the data
 * with updateData, then call setStartItem so the pager starts in the middle of the virtual range;
 * scrollToNext advances one page, and finishUpdate wraps back to page 0 from the last virtual
 * page.
 */
package im.fenqi.jd.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.model.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {


    private boolean loop = true;
    private ViewPager viewPager;

    private List<BannerInfo> banners;

    public BannerPagerAdapter(ViewPager viewPager) {
        banners = new ArrayList<>();

        this.viewPager = viewPager;

    }

    /**
     * Reduces a virtual page to a banner index by modulo; with 3 banners, page 1501 gives banner
     * 1.
     */
    private int toRealPosition(int position) {
        return position % banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // When the last virtual page is current, the pager jumps to page 0 without animation; with
        // 3 banners, page 2999 (banner 2) is followed by page 0 (banner 0). An
        // IllegalStateException from setCurrentItem is printed and otherwise ignored.
        if (loop) {
            int position = viewPager.getCurrentItem();
            if (position == getCount() - 1) {
                try {
                    viewPager.setCurrentItem(0, false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A single banner gives a count of 1, so it cannot be swiped past.
        if (loop && banners.size() > 1) {
            return getRealCount() * 1000;
        }
        return getRealCount();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public int getRealCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int r = toRealPosition(position);
        // The root of the inflated layout is cast to ImageView below, so that layout's root must
        // be an ImageView.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_home_ad_viewpager_item, container, false);
        final BannerInfo info = banners.get(r);
        Glide.with(container.getContext()).load(info.getBannerUrl()).into((ImageView) view);
        // The click does nothing when the banner has an empty direct URL.
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(info.getDirectUrl())) {
                SingleActivity.load(container.getContext(), info.getDirectUrl());
            }

        });
        // The returned view is itself the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    public void scrollToNext() {
        if (viewPager == null) {
            return;
        }
        // Animates to the next virtual page; reaching the last one triggers the wrap in
        // finishUpdate.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void setStartItem() {
        // Half of count*1000 is count*500, which is already a multiple of the count, so the start
        // page maps to banner 0; with 5 banners it is 2500. The jump is posted so that it runs
        // after the pager has processed the new count.
        int position = getRealCount() * 1000 / 2;

        while (position % getRealCount() != 0) {
            position++;
        }
        final int startItem = position;
        viewPager.post(() -> viewPager.setCurrentItem(startItem, false));
    }

    public void updateData(List<BannerInfo> list) {
        banners.clear();
        banners.addAll(list);
        // Makes the pager re-read getCount, which switches between looping and non-looping sizes.
        notifyDataSetChanged();
    }

}
