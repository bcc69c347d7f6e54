/*
 * Binds a home-page info item into the intention layout with one pager page per server tab, and
 * asks the server what the start button should do on each click. bind hands the item's tabs to
 * setupTopTabs and applies the first tab's range to the seek bar. setupStartClick then installs
 * the click command. The button-action response either opens a URL, with the way it opens
 * depending on the item's main status, or shows an alert dialog or a toast. Page changes re-apply
 * the selected tab's range through setupSeekBar.
 */
package im.fenqi.jd.ui.cash;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStopChangeEvent;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.common.utils.DensityUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.adapter.TopAmountPagerAdapter;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.binding.IntentionBinding;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.model.JdHomePageBtnAction;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.model.TopTabInfo;
import service.UbtServer;
import im.fenqi.jd.util.CommonUtils;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.view.CtlSeekBar;

import java.util.List;

public class IntentionCardViewBinder extends BaseBindingViewBinder<IntentionBinding, JdHomePageInfo> {

    /**
     * Host for requests, loading state, dialogs and H5 navigation.
     */
    private EntryViewModel viewModel;


    public IntentionCardViewBinder(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void openH5(String url) {
        viewModel.goH5(url);
    }


    @Override
    protected void bind(@NonNull BindingViewHolder<IntentionBinding> holder, IntentionBinding binding,
                        JdHomePageInfo item) {
        // The context is taken from the holder's item view.
        Context context = holder.itemView.getContext();
        if (context == null) {
            return;
        }
        binding.setPageInfo(item);
        List<TopTabInfo> topTabs = item.getTabs();
        setupTopTabs(context, binding, topTabs);
        // The first tab sets the initial range. With no tabs it stays null, and setupSeekBar hides
        // the bar.
        TopTabInfo tabInfo = null;
        if (!CommonUtils.isCollectionEmpty(topTabs)) {
            tabInfo = topTabs.get(0);
        }

        binding.setSeekBarOnChangeCmd(value -> {
            if (value instanceof SeekBarProgressChangeEvent) {
                SeekBarProgressChangeEvent seekBarProgressChangeEvent = (SeekBarProgressChangeEvent) value;
                binding.borrowText.setText(String.valueOf(seekBarProgressChangeEvent.progress()));
            } else if (value instanceof SeekBarStopChangeEvent) {
                SeekBarChangeEvent changeEvent = (SeekBarStopChangeEvent) value;
                CtlSeekBar view = (CtlSeekBar) changeEvent.view();
                UbtServer.getInstance().onViewEvent("额度选择", "slide", String.valueOf(view.getRealProgress()));
            }
        });
        // The pager listener only reacts to page changes, so the first tab's range is applied here
        // directly.
        setupSeekBar(binding.seekBar, tabInfo);
        setupStartClick(binding, item);
    }

    /**
     * Each click fetches the button action again, so the item's data is read at click time. The
     * filter keeps results that failed or carry no data away from the subscriber.
     */
    private void setupStartClick(IntentionBinding binding, JdHomePageInfo item) {
        binding.setStartClickCmd(v -> {
            ApiClient.getService().getJdHomePageBtnAction(AccountManager.getUserId()).compose(RxTransformers
                    .doApi(viewModel))
                    .compose(RxTransformers.noServiceCheck(viewModel))
                    .compose(RxTransformers.loading(viewModel))
                    .filter((it) -> it.isSuccess() && it.getData() != null)
                    .subscribe((it) -> {
                        JdHomePageBtnAction btnAction = it.getData();
                        // A "url" action with an empty value does nothing. Otherwise the item's
                        // main status decides how the URL opens.
                        if ("url".equals(btnAction.getType())) {
                            String url = btnAction.getValue();
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            int mainStatus = item.getMainStatus();
                            switch (mainStatus) {
                                // A new applicant must be logged in. An open-card application with
                                // the current realProgress amount is sent first, and the URL opens
                                // only if that application succeeds.
                                case JdHomePageInfo.STATUS_NEW:
                                    if (!AccountManager.isLogin()) {
                                        return;
                                    }
                                    int amount = binding.seekBar.getRealProgress();
                                    ApiClient.createOpenCardApply(AccountManager.getUserId(), amount).compose(RxTransformers.doApi(viewModel))
                                            .compose(RxTransformers.loading(viewModel))
                                            .subscribe((result) -> {
                                                if (result.isSuccess()) {
                                                    openH5(url);
                                                }
                                            }, e -> {
                                                Logger.e("IntentionCardViewBinder", e);
                                            });
                                    break;
                                // Both failure statuses open the URL directly.
                                case JdHomePageInfo.STATUS_HALF_FAILURE:
                                case JdHomePageInfo.STATUS_FULL_FAILURE:
                                    openH5(url);
                                    break;
                                // An applying status shows a dialog whose positive button opens
                                // the URL.
                                case JdHomePageInfo.STATUS_APPLYING: {
                                    //弹出继续申请弹框
                                    viewModel.showDialog(new ShowInfoDialog.ShowInfoBuilder()
                                                    .setTitle("您有一笔未完成的申请!")
                                                    .setImgResId(R.mipmap.ic_dialog_unfinished)
                                                    .setPositiveButton("点击继续", () -> {
                                                        openH5(url);
                                                    }).create()
                                            , "unfinished");
                                    break;
                                }
                                // Any other status is only logged.
                                default: {
                                    Logger.e("IntentionCardViewBinder", "apply status illegal: " + mainStatus);
                                }
                            }
                        } else if ("alert".equals(btnAction.getType())) {
                            viewModel.showDialog(new ShowInfoDialog.ShowInfoBuilder()
                                            .setTitle(btnAction.getValue())
                                            .setPositiveButton(R.string.get_it, null)
                                            .create()
                                    , "alert");
                        } else {
                            ToastUtils.show(btnAction.getValue());
                        }

                    },
                            e -> {
                                Logger.e("IntentionCardViewBinder", e);
                            });
        });
    }

    private void setupTopTabs(Context context, IntentionBinding binding, List<TopTabInfo> topTabs) {
        if (!CommonUtils.isCollectionEmpty(topTabs)) {
            binding.viewPager.setVisibility(View.VISIBLE);
            // All listeners are cleared before the new one is added, so a recycled view does not
            // collect listeners from earlier binds.
            binding.viewPager.clearOnPageChangeListeners();
            TopAmountPagerAdapter adapter = new TopAmountPagerAdapter(topTabs);
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setPageMargin(DensityUtils.dp2px(15F));
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    TopTabInfo tabInfo = null;
                    if (!CommonUtils.isCollectionEmpty(topTabs)) {
                        // The adapter uses the same list, so the page position indexes straight
                        // into topTabs.
                        tabInfo = topTabs.get(position);
                    }
                    setupSeekBar(binding.seekBar, tabInfo);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            binding.viewPager.setVisibility(View.GONE);
        }

        // The tab strip and indicator are only used with more than one tab. removeAllTabs clears
        // old tabs before one custom view is added per tab.
        if (topTabs != null && topTabs.size() > 1) {
            binding.tabLayout.setVisibility(View.VISIBLE);
            binding.tabLayout.removeAllTabs();
            for (TopTabInfo tabInfo : topTabs) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_jd_top_tab_item, null);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                tvTitle.setText(tabInfo.getTabTitle());
                tvDesc.setText(tabInfo.getTabDesc());
                binding.tabLayout.addTab((binding.tabLayout).newTab().setCustomView(view));
            }
            binding.tabIndicator.setupWithViewPager(binding.viewPager);
            binding.tabIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.tabLayout.setVisibility(View.GONE);
            binding.tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The minimum is rounded up, and the maximum and default are rounded down, with the default
     * capped at the maximum. For example, min 500.2, max 3000.9 and default 5000 give 501, 3000
     * and 3000. If the maximum is below the minimum, both the minimum and the default fall to it.
     * A null tab hides the bar.
     */
    private void setupSeekBar(CtlSeekBar seekBar, @Nullable TopTabInfo tabInfo) {
        if (tabInfo != null) {
            seekBar.setVisibility(View.VISIBLE);
            int minLoan = (int) Math.ceil(tabInfo.getMinLoan());
            int maxLoan = (int) Math.floor(tabInfo.getMaxLoan());
            int defaultLoan = (int) Math.floor(tabInfo.getDefaultLoan());
            defaultLoan = Math.min(defaultLoan, maxLoan);
            if (maxLoan < minLoan) {
                minLoan = maxLoan;
                defaultLoan = maxLoan;
            }
            seekBar.setMinValue(minLoan);
            seekBar.setMax(maxLoan);
            seekBar.setStep(tabInfo.getStep());
            seekBar.setProgress(defaultLoan);
        } else {
            seekBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_intention;
    }

}
