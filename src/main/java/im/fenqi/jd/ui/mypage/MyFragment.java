/*
 * Hosts the "me" page inside a parent MainFragment, binding fragment_my to MyViewModel and turning
 * the view model's events into navigation and dialogs. onViewCreated registers with the app event
 * bus, offsets the top layout by the status bar height and starts a load with progress shown.
 * onPageStart reloads quietly each time the page starts, and onDestroyView unregisters from the
 * bus. Both refreshEvent and the credit dialog's positive button lead to the parent's cash tab.
 */
package im.fenqi.jd.ui.mypage;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.binding.FragmentMyBinding;
import im.fenqi.jd.fragment.MainFragment;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.fragment.navigation.NavigationCallback;
import im.fenqi.jd.state.PlaceState;
import im.fenqi.jd.ui.MvvmBaseFragment;
import im.fenqi.jd.util.RedDotUtils;

public class MyFragment extends MvvmBaseFragment<FragmentMyBinding, MyViewModel> implements NavigationCallback {

    @Override
    protected String getPageName() {
        return getStringSafe(R.string.me);
    }

    @Override
    public void initViewObservable() {
        // Observers are tied to the view lifecycle owner, so they stop receiving once the view is
        // destroyed.
        viewModel.refreshEvent.observe(getViewLifecycleOwner(), v -> {
            navigateToCashTab();
        });
        // Each amount posted by the view model for a not-yet-opened account opens the credit
        // dialog with that amount.
        viewModel.maxCreditAmount.observe(getViewLifecycleOwner(), this::showCashInfoDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so redDot only receives PlaceState events
        // while a view exists.
        App.getEventBus().unregister(this);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        StatusBarUtils.setLightStatusBar(getActivity(), false);
        // Guarded against a null view model; this reload passes false, so no progress spinner
        // appears on every page start.
        if (viewModel != null) {
            viewModel.loadData(false);
        }
        RedDotUtils.redDotStatusChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.getEventBus().register(this);
        LinearLayout linearLayout = binding.bottomLayout;
        //android 版本小于4.4是设置margin
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // On older releases a negative top margin pulls the layout up by one status bar
            // height, and the padding set below pushes its content back down.
            layoutParams.setMargins(0, -StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        //设置padding
        linearLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        //下拉刷新
        binding.refreshLayout.setColorSchemeResources(R.color.global_color);
        // The first load passes true, so progress is shown while it runs.
        viewModel.loadData(true);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_my;
    }

    @Override
    public int initVariableId() {
        return 13;
    }

    @Subscribe
    public void redDot(PlaceState state) {
        // Only events for the "msg" place change the icon: the red-dot drawable when the state
        // says show, the plain message icon otherwise.
        if ("msg".equals(state.getPlace())) {
            binding.closeButton.setImageResource(state.isShow() ? R.drawable.ic_msg_red : R.mipmap.ic_message);
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Progress requests are shown through the swipe-refresh spinner rather than a separate
        // dialog.
        binding.refreshLayout.setRefreshing(show);
    }

    /**
     * The title formats the amount into the my_jd_info string; the positive button leads to the
     * same cash tab as refreshEvent.
     */
    private void showCashInfoDialog(long maxCreditAmount) {
        new ShowInfoDialog.ShowInfoBuilder()
                .setTitle(getString(R.string.my_jd_info, maxCreditAmount))
                .setShowCancelBtn(true)
                .setPositiveButton("提现", () -> {
                    navigateToCashTab();
                })
                .create()
                .show(this, "cash");
    }

    private void navigateToCashTab() {
        // The parent is cast to MainFragment, so this fragment must be hosted inside one; with no
        // parent the call does nothing.
        MainFragment mainFragment = (MainFragment) getParentFragment();

        if (mainFragment != null) {
            mainFragment.setCurrentTab("cash");
        }
    }

}
