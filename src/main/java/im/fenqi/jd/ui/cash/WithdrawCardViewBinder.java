/*
 * Binds a home-page info item to the withdraw layout. The withdraw button uses the viewModel's
 * shared command and the increase button opens the credit-increase H5 page. The online config
 * decides whether the increase section shows. After layout, the bottom button layout is moved up
 * by half the height of whichever button is in use.
 */
package im.fenqi.jd.ui.cash;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.jd.R;
import im.fenqi.jd.api.config.ClickEffectStyles;
import im.fenqi.jd.binding.WithdrawBinding;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.startup.OnlineConfig;

public class WithdrawCardViewBinder extends BaseBindingViewBinder<WithdrawBinding, JdHomePageInfo> {

    private EntryViewModel viewModel;


    public WithdrawCardViewBinder(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    protected void bind(@NonNull BindingViewHolder<WithdrawBinding> holder, WithdrawBinding binding,
                        JdHomePageInfo item) {
        binding.setPageInfo(item);
        // This is read once per bind, so the same value drives both the increase section's
        // visibility and the margin below.
        boolean isCanRaiseCredit = OnlineConfig.get().isCanRaiseCredit();
        //展示提额布局
        binding.setShowIncrease(isCanRaiseCredit);
        binding.setWithdrawClickCmd(viewModel.btnActionCmd);
        binding.setIncreaseClickCmd((view) -> {
            viewModel.goH5(ClickEffectStyles.INCREASE_CREDIT_URL);
        });

        // The post runs after layout, when getHeight returns measured heights. For example, a
        // height of 88 gives a topMargin of -44.
        binding.bottomButtonLayout.post(() -> {
            // 布局显示完成之后
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) binding.bottomButtonLayout.getLayoutParams();
            lp.topMargin = -(isCanRaiseCredit ? binding.increaseLayout.getHeight() : binding.withdrawButton
                    .getHeight()) / 2;
            binding.bottomButtonLayout.setLayoutParams(lp);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_withdraw;
    }

}
