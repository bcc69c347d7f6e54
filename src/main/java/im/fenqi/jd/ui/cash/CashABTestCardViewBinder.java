/*
 * Binds a home-page info item into the intention layout as an amount card with a single tab,
 * optional loan period and purpose pickers, and a start button that submits a withdrawal. bind
 * builds one TopTabInfo from the item's credit fields. setupTopTabs shows the pager and keeps its
 * page listener in the pager's tag, and setupSeekBar applies that tab's range to the bar. The
 * chosen period and purpose are stored as tags on their text views. A start click reads those tags
 * and the bar's real progress and calls submitWithdraw, which picks a dialog or an H5 page from
 * the returned check status. Every request, dialog and navigation goes through the shared
 * viewModel.
 */
package im.fenqi.jd.ui.cash;

import android.content.Context;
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
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.adapter.TopAmountPagerAdapter;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.binding.IntentionBinding;
import im.fenqi.jd.fragment.dialog.NoServiceDialog;
import im.fenqi.jd.fragment.dialog.SelectorDialog;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.model.LoanConfigInfo;
import im.fenqi.jd.model.SelectorItemInfo;
import im.fenqi.jd.model.TopTabInfo;
import im.fenqi.jd.model.WithdrawInfo;
import service.UbtServer;
import im.fenqi.jd.util.CommonUtils;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.view.CtlSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * AB测试卡片
 * 1. 测试{@link im.fenqi.jd.model.LoanConfigInfo}接口
 */

public class CashABTestCardViewBinder extends BaseBindingViewBinder<IntentionBinding, JdHomePageInfo> {

    /**
     * Host for request error handling and loading state, dialogs, H5 navigation and the button
     * command used when the item is not withdrawable.
     */
    private EntryViewModel viewModel;


    public CashABTestCardViewBinder(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * When no viewModel was given, the URL is dropped and nothing opens.
     */
    private void openH5(String url) {
        if (viewModel != null) {
            viewModel.goH5(url);
        }
    }

    /**
     * Sends a withdraw application for the current user with the chosen amount. productName and
     * loanPurposeType are null and period is 0 when no pickers were shown. The response first
     * passes through the doApi and loading transformers. A result that is not a success gets no
     * further handling in this method.
     */
    private void submitWithdraw(int realProgress, String productName, int period, String loanPurposeType) {
        ApiClient.createWithdrawApply(AccountManager.getUserId(), realProgress, productName,
                period, loanPurposeType)
                .compose(RxTransformers.doApi(viewModel))
                .compose(RxTransformers.loading(viewModel))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        WithdrawInfo data = result.getData();
                        // Without data there is no check status to act on, so the response is
                        // ignored.
                        if (data == null) {
                            return;
                        }
                        int checkStatus = data.getCheckStatus();
                        switch (checkStatus) {
                            // The limit status ends here with a fixed info dialog under the tag
                            // "limit". No page is opened.
                            case WithdrawInfo.STATUS_LIMIT: {
                                //提现遇到点小问题
                                viewModel.showDialog(new ShowInfoDialog.ShowInfoBuilder()
                                                .setTitle("提示")
                                                .setContent("提现遇到点小问题，明天再来试试吧~")
                                                .setPositiveButton(R.string.get_it, null)
                                                .create()
                                        , "limit");

                            }
                            break;
                            // The extra-step and success statuses both open the view URL, while
                            // the recommend status below opens the loan URL instead.
                            case WithdrawInfo.STATUS_NEED_EXTRA_STEP: {
                                openH5(data.getViewUrl());
                            }
                            break;
                            case WithdrawInfo.STATUS_SUCCESS: {
                                openH5(data.getViewUrl());
                            }
                            break;
                            case WithdrawInfo.STATUS_RECOMMEND: {
                                openH5(data.getLoanUrl());
                            }
                            break;
                            // The no-service dialog shows the server's message as its content, not
                            // a fixed text.
                            case WithdrawInfo.STATUS_NO_SERVICE: {
                                viewModel.showDialog(new NoServiceDialog.Builder()
                                                .setTitle("春节打烊通知")
                                                .setContent(result.getMsg())
                                                .setPositiveButton(R.string.get_it, null)
                                                .create()
                                        , "noService");
                            }
                            break;
                            // An unknown check status is ignored.
                            default:

                                break;
                        }
                    }
                }, e -> {
                    // Stream errors are only logged. This method shows nothing to the user for
                    // them.
                    Logger.e("CashABTestCardViewBinder", e);
                });
    }


    @Override
    protected void bind(@NonNull BindingViewHolder<IntentionBinding> holder, IntentionBinding binding,
                        JdHomePageInfo item) {
        // Without a context the whole bind is skipped, and the views keep whatever a previous bind
        // left in them.
        Context context = holder.getContext();
        if (context == null) {
            return;
        }
        binding.setPageInfo(item);
        // The list always holds exactly one tab, so setupTopTabs shows the pager but hides the tab
        // strip and indicator, which need more than one tab.
        List<TopTabInfo> topTabInfoList = new ArrayList<>();
        TopTabInfo topTabInfo = new TopTabInfo();
        // The available credit is floored before it is stored as the maximum. For example, 5000.8
        // becomes 5000.
        topTabInfo.setMaxLoan((int) Math.floor((item.getAvailableCredit())));
        topTabInfo.setMinLoan(item.getMinLoan());
        topTabInfo.setDefaultLoan(item.getDefaultLoan());
        topTabInfo.setStep(item.getStep());
        topTabInfo.setLoanDesc(item.getLoanHint());
        topTabInfo.setLoanTip(item.getLoanTip());
        topTabInfoList.add(topTabInfo);
        setupTopTabs(context, binding, topTabInfoList);

        // Progress events keep the amount label in step while sliding. Stop events send the bar's
        // realProgress to tracking.
        binding.setSeekBarOnChangeCmd(value -> {
            if (value instanceof SeekBarProgressChangeEvent) {
                SeekBarProgressChangeEvent seekBarProgressChangeEvent = (SeekBarProgressChangeEvent) value;
                binding.borrowText.setText(String.valueOf(seekBarProgressChangeEvent.progress()));
            } else if (value instanceof SeekBarStopChangeEvent) {
                SeekBarChangeEvent changeEvent = (SeekBarStopChangeEvent) value;
                // The cast is needed because realProgress is a CtlSeekBar value, not part of the
                // plain event.
                CtlSeekBar view = (CtlSeekBar) changeEvent.view();

                UbtServer.getInstance().onViewEvent("额度选择", "slide", String.valueOf(view.getRealProgress()));
            }
        });
        // The page listener only reacts to page changes, so the first and only tab's range is
        // applied here directly.
        setupSeekBar(binding, topTabInfo);
        LoanConfigInfo loanConfigInfo = item.getLoanConfigInfo();

        // Period and purpose pickers exist only for view type "a" with a loan config. Otherwise
        // both rows are hidden in the else branch.
        if ("a".equals(item.getViewType()) && loanConfigInfo != null) {
            List<LoanConfigInfo.FinanceProduct> financeProductList = loanConfigInfo.getFinanceProductList();
            // A null or empty product list hides the period row. The start click then finds no
            // FinanceProduct tag it can use.
            if (financeProductList == null || financeProductList.isEmpty()) {
                binding.periodLayout.setVisibility(View.GONE);
            } else {
                ArrayList<SelectorItemInfo> periodItems = new ArrayList<>();
                // Each item records its list index so the selection listener can map back to the
                // product, and the first item is preselected.
                for (int i = 0; i < financeProductList.size(); i++) {
                    LoanConfigInfo.FinanceProduct financeProduct = financeProductList.get(i);
                    SelectorItemInfo selectorItemInfo = new SelectorItemInfo();
                    selectorItemInfo.setI(i);
                    selectorItemInfo.setSelected(i == 0);
                    // The period becomes the title. For example, period 12 gives "12个月".
                    selectorItemInfo.setTitle(String.format("%s个月", financeProduct.getPeriod()));
                    periodItems.add(selectorItemInfo);
                }
                // The dialog is built once per bind and the same instance is shown on every tap of
                // the period row.
                SelectorDialog selectorDialog = new SelectorDialog.SelectorBuilder()
                        .setCancelable(true)
                        .setData(periodItems)
                        .setOnItemSelectedListener((data) -> {
                            binding.periodText.setText(data.getTitle());
                            int i = data.getI();
                            // The size check keeps an index outside the list from throwing. In
                            // that case the title changes but the old tag stays.
                            if (financeProductList.size() > i) {
                                binding.periodText.setTag(financeProductList.get(i));
                            }
                        }).create();
                binding.periodLayout.setVisibility(View.VISIBLE);
                binding.periodLayout.setOnClickListener(v -> {
                    viewModel.showDialog(selectorDialog, "loan_period");
                });
                // The default selection matches the preselected first item. The start click reads
                // the product object from this tag.
                LoanConfigInfo.FinanceProduct financeProduct = financeProductList.get(0);
                binding.periodText.setTag(financeProduct);
                binding.periodText.setText(String.format("%s个月", financeProduct.getPeriod()));
            }

            // Loan purposes follow the same pattern as periods: they are indexed items with the
            // first preselected, and the chosen object is kept in the text view's tag.
            List<LoanConfigInfo.LoanPurpose> loanPurposeList = loanConfigInfo.getLoanPurposeList();

            if (loanPurposeList == null || loanPurposeList.isEmpty()) {
                binding.purposeLayout.setVisibility(View.GONE);
            } else {
                ArrayList<SelectorItemInfo> purposeItems = new ArrayList<>();
                for (int i = 0; i < loanPurposeList.size(); i++) {
                    LoanConfigInfo.LoanPurpose loanPurpose = loanPurposeList.get(i);
                    SelectorItemInfo selectorItemInfo = new SelectorItemInfo();
                    selectorItemInfo.setI(i);
                    selectorItemInfo.setSelected(i == 0);
                    selectorItemInfo.setTitle(loanPurpose.getLoanPurpose());
                    purposeItems.add(selectorItemInfo);
                }
                SelectorDialog purposeDialog = new SelectorDialog.SelectorBuilder()
                        .setCancelable(true)
                        .setData(purposeItems)
                        .setOnItemSelectedListener((data) -> {
                            binding.purposeText.setText(data.getTitle());
                            int i = data.getI();
                            // The same index guard as for periods applies. The tag is the object
                            // the start click later reads the purpose type from.
                            if (loanPurposeList.size() > i) {
                                binding.purposeText.setTag(loanPurposeList.get(i));
                            }
                        }).create();
                binding.purposeLayout.setVisibility(View.VISIBLE);
                binding.purposeLayout.setOnClickListener(v -> {
                    viewModel.showDialog(purposeDialog, "loan_purpose");
                });

                // The first purpose is the default in both the tag and the title, in step with its
                // preselected dialog item.
                LoanConfigInfo.LoanPurpose loanPurpose = loanPurposeList.get(0);
                binding.purposeText.setTag(loanPurpose);
                binding.purposeText.setText(loanPurpose.getLoanPurpose());
            }
        } else {
            binding.periodLayout.setVisibility(View.GONE);
            binding.purposeLayout.setVisibility(View.GONE);
        }


        // Only withdrawable items get the submitting click. Other items use the viewModel's shared
        // button command.
        if (item.isWithdrawable()) {
            binding.setStartClickCmd(v -> {
                // A click while logged out is ignored with no feedback.
                if (!AccountManager.isLogin()) {
                    return;
                }
                // The amount sent is the bar's realProgress, the same value reported by slide
                // tracking.
                int realProgress = binding.seekBar.getRealProgress();
                if ("a".equals(item.getViewType()) && loanConfigInfo != null) {
                    int period = 0;
                    String productName = null;
                    // The tags come from the default selection or the selector listeners. Any
                    // other tag leaves period at 0 and productName null.
                    Object periodTag = binding.periodText.getTag();
                    if (periodTag instanceof LoanConfigInfo.FinanceProduct) {
                        LoanConfigInfo.FinanceProduct financeProduct = (LoanConfigInfo.FinanceProduct) periodTag;
                        productName = financeProduct.getFpName();
                        period = financeProduct.getPeriod();
                    }
                    String loanPurposeType = null;
                    Object purposeTag = binding.purposeText.getTag();
                    if (purposeTag instanceof LoanConfigInfo.LoanPurpose) {
                        loanPurposeType = ((LoanConfigInfo.LoanPurpose) purposeTag).getLoanPurposeType();
                    }
                    submitWithdraw(realProgress, productName, period, loanPurposeType);
                } else {
                    // Other view types submit only the amount.
                    submitWithdraw(realProgress, null, 0, null);
                }
            });
        } else {
            binding.setStartClickCmd(viewModel.btnActionCmd);
        }
    }

    /**
     * Sets up the pager, tab strip and indicator for the given tabs. Selecting a page re-applies
     * that tab's range to the seek bar.
     */
    private void setupTopTabs(Context context, IntentionBinding binding, List<TopTabInfo> topTabs) {
        if (!CommonUtils.isCollectionEmpty(topTabs)) {
            binding.viewPager.setVisibility(View.VISIBLE);
            TopAmountPagerAdapter adapter = new TopAmountPagerAdapter(topTabs);
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setPageMargin(DensityUtils.dp2px(15F));
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            // The listener from the previous bind of this recycled view is kept in the pager's
            // tag. It is removed here so listeners do not pile up across binds.
            Object oldPageChangeListener = binding.viewPager.getTag();
            if (oldPageChangeListener instanceof ViewPager.OnPageChangeListener) {
                binding.viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldPageChangeListener);
            }
            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    TopTabInfo tabInfo = null;
                    if (!CommonUtils.isCollectionEmpty(topTabs)) {
                        // The adapter is built from the same list, so the page position indexes
                        // straight into topTabs.
                        tabInfo = topTabs.get(position);
                    }
                    setupSeekBar(binding, tabInfo);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            // The listener is saved so the next bind can remove it before adding its own.
            binding.viewPager.setTag(pageChangeListener);
            binding.viewPager.addOnPageChangeListener(pageChangeListener);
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
     * Turns a tab's amounts into whole-number bar settings. The minimum is rounded up, and the
     * maximum and default are rounded down, with the default capped at the maximum. For example,
     * min 500.2, max 3000.9 and default 5000 give 501, 3000 and 3000. If the maximum is below the
     * minimum, both the minimum and the default fall to the maximum: max 300 and min 500 give 300
     * for all three. A null tab hides the bar.
     */
    private void setupSeekBar(IntentionBinding binding, @Nullable TopTabInfo tabInfo) {
        if (tabInfo != null) {
            binding.seekBar.setVisibility(View.VISIBLE);
            int minLoan = (int) Math.ceil(tabInfo.getMinLoan());
            int maxLoan = (int) Math.floor(tabInfo.getMaxLoan());
            int defaultLoan = (int) Math.floor(tabInfo.getDefaultLoan());
            defaultLoan = Math.min(defaultLoan, maxLoan);
            if (maxLoan < minLoan) {
                minLoan = maxLoan;
                defaultLoan = maxLoan;
            }
            binding.seekBar.setMinValue(minLoan);
            binding.seekBar.setMax(maxLoan);
            binding.seekBar.setStep(tabInfo.getStep());
            binding.seekBar.setProgress(defaultLoan);
        } else {
            binding.seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * This is the same layout IntentionCardViewBinder uses, which is why both bind through
     * IntentionBinding.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_intention;
    }

}
