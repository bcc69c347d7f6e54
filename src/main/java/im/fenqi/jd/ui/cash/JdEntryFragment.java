/*
 * Hosts the cash home page as a RecyclerView of mixed rows driven by EntryViewModel. setupViews
 * registers one binder per row type and adds the toolbar menu. The two view model events then
 * rebuild the item list: an optional user level row, the home page card, banners, and titled
 * recommend and privilege sections. Loading starts when the page starts. If no activity is
 * attached yet, the load is deferred to onViewCreated and shows a progress dialog.
 */
package im.fenqi.jd.ui.cash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import service.UbtServer;
import im.fenqi.jd.binding.FragmentJdEntryBinding;
import im.fenqi.jd.fragment.navigation.NavigationCallback;
import im.fenqi.jd.model.BannerInfo;
import im.fenqi.jd.model.BannersItem;
import im.fenqi.jd.model.JdEntryListInfo;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.model.PrivilegeInfo;
import im.fenqi.jd.model.RecommendProduct;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.state.IndexHolder;
import im.fenqi.jd.ui.MvvmBaseFragment;
import im.fenqi.jd.util.CommonUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class JdEntryFragment extends MvvmBaseFragment<FragmentJdEntryBinding, EntryViewModel> implements NavigationCallback {
    public MultiTypeAdapter adapter;
    /**
     * Backs the adapter and is rebuilt in place by showHomePage. Its order is the on-screen order.
     */
    private Items items = new Items();
    /**
     * Holds a load requested before an activity was attached. onViewCreated runs it once and then
     * clears it.
     */
    private Runnable pendingLoad;
    /**
     * Created in setupViews and read by both observers, so setupViews must run before the first
     * event is delivered.
     */
    private MenuItem increaseMenuItem;

    public static Bundle build() {
        return new Bundle();
    }

    @Override
    protected String getPageName() {
        return "乐途-原生首页";
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_jd_entry;
    }

    @Override
    public int initVariableId() {
        return 13;
    }

    @SuppressLint({"AlwaysShowAction", "ClickableViewAccessibility"})
    private void setupViews() {
        binding.actionBar.titleText.setText(R.string.app_name);
        // The menu item starts hidden. Only the userLevelData observer can make it visible, and
        // only when OnlineConfig allows raising credit.
        increaseMenuItem = binding
                .actionBar.toolbar.getMenu()
                .add(getString(R.string.wanna_increase_amount))
                .setOnMenuItemClickListener(item -> {
                    UbtServer.getInstance().onClickEvent("菜单-提额");
                    viewModel.openSalesPageCmd.execute(null);
                    return true;
                }).setVisible(false);
        increaseMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        binding.actionBar.toolbar.setOnLongClickListener(v -> {
            // A long press on the toolbar posts an IndexHolder with value 1 on the app event bus
            // instead of opening a page.
            App.getEventBus().post(new IndexHolder(1));
            return true;
        });

        binding.recyclerView.setOnTouchListener((v, event) -> {
            // Pull-to-refresh is only enabled while the list is at its top
            boolean enable = !v.canScrollVertically(-1);
            binding.refreshLayout.setEnableRefresh(enable);
            // Returning false lets the RecyclerView still handle the touch, so scrolling works
            // normally.
            return false;
        });
        adapter = new MultiTypeAdapter(items);

        // UserLevel Item View
        adapter.register(UserLevelInfo.class, new UserLevelBinder());

        // Home page card, chosen by main status and view type
        adapter.register(JdHomePageInfo.class)
                .to(new CashABTestCardViewBinder(viewModel),
                        new WithdrawCardViewBinder(viewModel),
                        new IntentionCardViewBinder(viewModel)
                )
                .withClassLinker((position, t) -> {
                    // Success with view type "a" or "b" uses the AB-test card, other successful
                    // view types use the withdraw card, and every other status uses the intention
                    // card.
                    if (t.getMainStatus() == JdHomePageInfo.STATUS_SUCCESS) {
                        String viewType = t.getViewType();
                        if ("a".equals(viewType) || "b".equals(viewType)) {
                            return CashABTestCardViewBinder.class;
                        } else {
                            return WithdrawCardViewBinder.class;
                        }
                    } else {
                        return IntentionCardViewBinder.class;
                    }
                });
        adapter.register(BannersItem.class, new BannerBinder(viewModel));
        adapter.register(String.class, new TitleBinder());
        adapter.register(RecommendProduct.class, new RecommendProductBinder(viewModel));
        adapter.register(PrivilegeInfo.class, new PrivilegeItemBinder());
        binding.setFragment(this);

    }

    @Override
    public void initViewObservable() {
        viewModel.homeData.observe(getViewLifecycleOwner(), map -> {
            // The non-withdraw layouts hide the increase-amount menu and pass no user level row.
            increaseMenuItem.setVisible(false);
            showHomePage((JdHomePageInfo) map.get("homePageInfo"), (List<BannerInfo>) map.get("banners"), null);
            UbtServer.getInstance().onPageEvent("原生-首页-意向金", getPageName());
        });
        viewModel.userLevelData.observe(getViewLifecycleOwner(), map -> {
            increaseMenuItem.setVisible(OnlineConfig.get().isCanRaiseCredit());
            showHomePage((JdHomePageInfo) map.get("homePageInfo"), (List<BannerInfo>) map.get("banners"), (UserLevelInfo) map.get("userLevelInfo"));
            UbtServer.getInstance().onPageEvent("原生-首页-提现", getPageName());
        });
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // With an activity the page loads at once without a dialog. Otherwise the load waits for
        // onViewCreated and shows a progress dialog.
        if (getActivity() != null) {
            StatusBarUtils.setLightStatusBar(getActivity(), true);
            viewModel.LoadDataAndRefreshUI(false);
        } else {
            pendingLoad = () -> viewModel.LoadDataAndRefreshUI(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Runs after setupViews, so the adapter and menu item exist before a deferred load can
        // deliver data.
        if (pendingLoad != null) {
            pendingLoad.run();
            pendingLoad = null;
        }
    }

    private void showHomePage(@Nullable JdHomePageInfo jdHomePageInfo, @Nullable List<BannerInfo> banners, @Nullable UserLevelInfo userLevelInfo) {
        binding.recyclerView.setVisibility(View.VISIBLE);
        ViewStub stubView = binding.viewStubProxy.getViewStub();
        // getViewStub() returns null once the stub has been inflated, so only a stub that is still
        // pending gets hidden.
        if (stubView != null) {
            stubView.setVisibility(View.GONE);
        }

        // A null page info leaves the previous items on screen unchanged.
        if (jdHomePageInfo == null) {
            return;
        }

        // For example, a user level, one banner list, and one recommend section with two products
        // give [userLevel, card, BannersItem, title, product, product].
        items.clear();
        if (userLevelInfo != null) {
            items.add(userLevelInfo);
        }
        items.add(jdHomePageInfo);
        appendSections(banners, jdHomePageInfo.getRecommend(), jdHomePageInfo.getPrivilege());

        // The whole list is replaced at once, so every row is rebound.
        adapter.notifyDataSetChanged();
    }

    private void appendSections(List<BannerInfo> banners, List<JdEntryListInfo<RecommendProduct>> recommendGuides, List<JdEntryListInfo<PrivilegeInfo>> tips) {
        // A null or empty banner list adds no banner row.
        if (!CommonUtils.isCollectionEmpty(banners)) {
            items.add(new BannersItem(banners));
        }
        if (!CommonUtils.isCollectionEmpty(recommendGuides)) {
            for (JdEntryListInfo<RecommendProduct> section : recommendGuides) {
                // Sections that are null or have no content are skipped, so a title never appears
                // without rows under it. Each title is added as a String, which TitleBinder
                // renders.
                if (section != null && section.getContent() != null && !section.getContent().isEmpty()) {
                    items.add(section.getTitle());
                    items.addAll(section.getContent());
                }
            }
        }

        // Privilege sections are added last. PrivilegeItemBinder relies on this to give the list's
        // final row its bottom gap.
        if (!CommonUtils.isCollectionEmpty(tips)) {
            for (JdEntryListInfo<PrivilegeInfo> tip : tips) {
                if (tip != null && tip.getContent() != null && !tip.getContent().isEmpty()) {
                    items.add(tip.getTitle());
                    items.addAll(tip.getContent());
                }
            }
        }
    }


}
