/*
 * Shows a BannersItem as an auto-scrolling ViewPager carousel with a page indicator. Each
 * BannerViewHolder builds its own pager adapter, scroller and PagerCarousel once. bind then puts
 * the banner list into that adapter and opens the carousel. The RecyclerView attach, detach and
 * recycle callbacks resume, pause and release the same carousel, so it runs only while the row is
 * attached.
 */
package im.fenqi.jd.ui.cash;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.jd.R;
import im.fenqi.jd.adapter.BannerPagerAdapter;
import im.fenqi.jd.binding.AdPagerBinding;
import im.fenqi.jd.model.BannerInfo;
import im.fenqi.jd.model.BannersItem;
import im.fenqi.jd.util.PagerCarousel;
import im.fenqi.jd.view.ViewPagerScroller;

import java.util.List;

public class BannerBinder extends BaseBindingViewBinder<AdPagerBinding, BannersItem> {
    /**
     * Provides the lifecycle provider that bind hands to the carousel each time a row is bound.
     */
    private EntryViewModel viewModel;

    public BannerBinder(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void bind(BindingViewHolder<AdPagerBinding> holder, AdPagerBinding binding, BannersItem item) {
        binding.setBannersItem(item);
        List<BannerInfo> banners = item.getBanners();
        // BannerViewHolder's constructor installs this adapter, so it is normally present. If it
        // is missing, the whole block is skipped, including the indicator count.
        BannerPagerAdapter adapter = (BannerPagerAdapter) binding.viewPager.getAdapter();
        if (adapter != null) {
            adapter.updateData(banners);
            int count = banners.size();
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // The carousel is opened after the adapter already holds the new list, so it starts on
            // the current pages.
            bannerViewHolder.autoScroller.open(viewModel.getLifecycleProvider());
            // The indicator count equals the list size, so three banners give three indicator
            // positions.
            binding.adIndicator.setCount(count);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_pager;
    }

    @Override
    protected BindingViewHolder<AdPagerBinding> createHolder(AdPagerBinding binding) {
        return new BannerViewHolder(binding);
    }

    @Override
    protected void onViewAttachedToWindow(BindingViewHolder<AdPagerBinding> holder) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        bannerViewHolder.autoScroller.resume();
    }

    @Override
    protected void onViewDetachedFromWindow(BindingViewHolder<AdPagerBinding> holder) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        bannerViewHolder.autoScroller.pause();
    }

    @Override
    protected void onViewRecycled(BindingViewHolder<AdPagerBinding> holder) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        // Release is tied to recycling rather than detaching, so a detached row can be resumed
        // later, while a recycled one needs a fresh open from bind.
        bannerViewHolder.autoScroller.release();
    }

    static class BannerViewHolder extends BindingViewHolder<AdPagerBinding> {
        PagerCarousel autoScroller;

        BannerViewHolder(AdPagerBinding binding) {
            super(binding);
            BannerPagerAdapter adapter = new BannerPagerAdapter(binding.viewPager);
            binding.viewPager.setAdapter(adapter);
            // A custom scroller is installed on the pager so that page changes use the duration
            // set here instead of the pager's default.
            ViewPagerScroller scroller = new ViewPagerScroller(binding.viewPager.getContext());
            scroller.setDuration(600);
            scroller.resetViewPagerScroller(binding.viewPager);
            autoScroller = new PagerCarousel(binding.viewPager);
            // The indicator is linked to the pager only after the adapter is set, so it follows
            // this pager's pages.
            binding.adIndicator.setupWithViewPager(binding.viewPager);
        }
    }
}
