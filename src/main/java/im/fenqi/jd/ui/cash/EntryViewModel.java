/*
 * Loads the cash home page and publishes it for the fragment to render. It also carries the
 * commands that the page's views call. LoadDataAndRefreshUI first fetches the home page info, and
 * its main status decides whether four side requests or only the banner request are zipped with
 * it. The combined result is then posted on homeData or on userLevelData, depending on the status.
 * The other commands open the increase-amount page, reload on pull-to-refresh, or ask the server
 * what the main button should do. That answer becomes an H5 page, a dialog or a toast.
 */
package im.fenqi.jd.ui.cash;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import im.fenqi.common.action.ValueAction;
import im.fenqi.common.base.SingleLiveEvent;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.api.config.ClickEffectStyles;
import im.fenqi.jd.model.BannerInfo;
import im.fenqi.jd.model.IncreaseInfo;
import im.fenqi.jd.model.JdHomePageBtnAction;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.model.LoanConfigInfo;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.model.User;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.rx.HttpErrorHandler;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.ui.XBaseViewModel;
import im.fenqi.module.js.model.StackInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryViewModel extends XBaseViewModel {

    public ObservableBoolean                   loading      = new ObservableBoolean(false);
    public ObservableField<JdHomePageInfo>     homePageInfo = new ObservableField<>();
    /**
     * Opens the increase-amount page; the clicked view is ignored, so callers may pass null.
     */
    public ValueAction<View>                   openSalesPageCmd;
    /**
     * Pull-to-refresh reload. It passes false, so no progress dialog is shown on top of the
     * refresh header.
     */
    public ValueAction<RefreshLayout>                      refreshCmd;
    public ValueAction<View>                   btnActionCmd;
    public SingleLiveEvent<Map<String, Object>> homeData;
    public SingleLiveEvent<Map<String, Object>> userLevelData;
    private   int                              currentMainStatus;

    public EntryViewModel(Application application) {
        super(application);
        openSalesPageCmd = view -> pushStack(ClickEffectStyles.INCREASE_AMOUNT_PAGE);

        refreshCmd = refreshLayout -> LoadDataAndRefreshUI(false);
        // Fetches the button action on every click. Failed or empty responses are filtered out, so
        // nothing happens for them, and stream errors are only logged.
        btnActionCmd = view -> ApiClient.getService().getJdHomePageBtnAction(AccountManager.getUserId())
                .compose(RxTransformers.doApi(this))
                .compose(RxTransformers.noServiceCheck(this))
                .compose(RxTransformers.loading(this))
                .filter(result -> result.isSuccess() && result.getData() != null)
                .subscribe(result -> {
                    JdHomePageBtnAction action = result.getData();
                    // "url" opens the value as a page through goH5, "alert" shows the value as a
                    // dialog title, and any other type, including null, shows the value as a
                    // toast.
                    if ("url".equals(action.getType())) {
                        goH5(action.getValue());
                    } else if ("alert".equals(action.getType())) {
                        showDialog(new ShowInfoDialog.ShowInfoBuilder()
                                .setTitle(action.getValue())
                                .setPositiveButton(R.string.get_it, null)
                                .create(), "alert");
                    } else {
                        ToastUtils.show(action.getValue());
                    }
                }, error -> Logger.e("EntryViewModel", error));
        // -1 matches none of the handled statuses, so it marks that no home page has been loaded
        // yet.
        currentMainStatus = -1;
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
        // homeData carries the non-withdraw layouts and userLevelData the withdraw layout. The
        // fragment observes each one separately to choose the menu state and the tracking event.
        homeData = new SingleLiveEvent<>();
        userLevelData = new SingleLiveEvent<>();
    }

    public void LoadDataAndRefreshUI(boolean isShowDialog) {
        // Without a logged-in user there is no id to request with, so the call does nothing and no
        // progress is shown.
        if (!AccountManager.isLogin()) {
            return;
        }
        final User user = AccountManager.getUser();

        ApiClient.getService()
                .getJdHomePageInfo(user.getId())
                .flatMap(jdEntryInfo -> {
                    JdHomePageInfo jdHomePageInfo = jdEntryInfo.getData();
                    if (jdEntryInfo.isSuccess() && jdHomePageInfo != null) {
                        // The raw page info is published as soon as it arrives, before the side
                        // requests finish.
                        homePageInfo.set(jdHomePageInfo);
                        if (jdHomePageInfo.getMainStatus() == JdHomePageInfo.STATUS_SUCCESS) {
                            // The result array's order is fixed: [homePage, userLevel, loanConfig,
                            // increase, banners]. The subscriber reads it by index.
                            return Observable.zip(
                                    Observable.just(jdEntryInfo),
                                    ApiClient.getService().getUserLevel(user.getId())
                                            .onErrorReturn(throwable -> {
                                                // Each side request turns its error into a Result
                                                // with code 0 and null data after reporting it. This
                                                // way, one failed side call leaves its slot empty
                                                // instead of failing the zip and losing the home
                                                // page.
                                                HttpErrorHandler.getInstance().handleException(throwable, true);
                                                return new Result<>(0, throwable.getMessage(), null);
                                            }),
                                    ApiClient.getService().getLoanConfigInfo(user.getId())
                                            .onErrorReturn(throwable -> {
                                                HttpErrorHandler.getInstance().handleException(throwable, true);
                                                return new Result<>(0, throwable.getMessage(), null);
                                            }),
                                    ApiClient.getService().getIncreaseInfo(user.getId())
                                            .onErrorReturn(throwable -> {
                                                HttpErrorHandler.getInstance().handleException(throwable, true);
                                                return new Result<>(0, throwable.getMessage(), null);
                                            }),
                                    ApiClient.getHomeBannerInfo(user.getId())
                                            .onErrorReturn(throwable -> {
                                                HttpErrorHandler.getInstance().handleException(throwable, true);
                                                return new Result<>(0, throwable.getMessage(), null);
                                            }),
                                    (result, userLevelInfoResult, configInfoResult, increaseInfoResult, bannerListResult) -> new Result[]{result, userLevelInfoResult, configInfoResult, increaseInfoResult, bannerListResult});
                        }
                    }

                    // Failed responses and every status other than success take this branch, which
                    // gives a two-element array: [homePage, banners].
                    return Observable.zip(
                            Observable.just(jdEntryInfo),
                            ApiClient.getHomeBannerInfo(user.getId())
                                    .onErrorReturn(throwable -> {
                                        HttpErrorHandler.getInstance().handleException(throwable, true);
                                        return new Result<>(0, throwable.getMessage(), null);
                                    }),
                            (result, bannerListResult) -> new Result[]{result, bannerListResult});
                })
                .compose(RxTransformers.doApi(this))
                .compose(RxTransformers.noServiceCheck(this))
                .filter(results -> results.length >= 1)
                .doOnSubscribe(disposable -> {
                    // The dialog is shown at subscription only when the caller asks for it.
                    // doFinally hides it again on success, error or disposal.
                    if (isShowDialog) {
                        showProgress();
                    }
                })
                .doFinally(this::onRequestFinished)
                .subscribe(results -> {
                    // An unsuccessful first result posts nothing. The UI keeps whatever it showed
                    // before.
                    if (results[0].isSuccess() && results[0].getData() != null) {
                        JdHomePageInfo d = (JdHomePageInfo) results[0].getData();
                        // The appId from the response is copied onto the cached user, and the user
                        // is stored back so that later readers of AccountManager see it.
                        user.setAppId(d.getAppId());
                        AccountManager.setUser(user);
                        currentMainStatus = d.getMainStatus();
                        Map<String, Object> data = null;
                        switch (currentMainStatus) {
                            // Status 2 reads the five-element layout by position. Each length
                            // check returns null instead of an index past the end.
                            case 2:
                                UserLevelInfo userLevelInfo = results.length > 1 ? (UserLevelInfo) results[1].getData() : null;
                                LoanConfigInfo loanConfigInfo = results.length > 2 ? (LoanConfigInfo) results[2].getData() : null;
                                IncreaseInfo increaseInfo = results.length > 3 ? (IncreaseInfo) results[3].getData() : null;
                                List<BannerInfo> banners2 = results.length > 4 ? (List<BannerInfo>) results[4].getData() : null;
                                // The loan config is attached only for view type "a". An increase
                                // info is attached only when it exists and reports itself valid.
                                if ("a".equals(d.getViewType())) {
                                    d.setLoanConfigInfo(loanConfigInfo);
                                }
                                if (increaseInfo != null && increaseInfo.isValid()) {
                                    d.setIncreaseInfo(increaseInfo);
                                }

                                data = new HashMap<>();
                                data.put("homePageInfo", d);
                                data.put("userLevelInfo", userLevelInfo);
                                data.put("banners", banners2);
                                userLevelData.postValue(data);
                                break;
                            // These statuses read index 1 as the banner list from the two-element
                            // layout. A status outside 0 to 4 posts nothing.
                            case 0:
                            case 1:
                            case 3:
                            case 4:
                                List<BannerInfo> banners1 = results.length > 1 ? (List<BannerInfo>) results[1].getData() : null;
                                data = new HashMap<>();
                                data.put("homePageInfo", d);
                                data.put("banners", banners1);
                                homeData.postValue(data);
                                break;
                        }
                    }
                }, error -> Logger.e("EntryViewModel", error));
    }

    public void goH5(String url) {
        // Null or empty URLs are ignored, so no empty page is pushed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StackInfo stackInfo = new StackInfo();
        stackInfo.setUrl(url);
        // Every page opened here shares this fixed group id.
        stackInfo.setGroupId("common-group-id");
        pushStack(SalesPageFragment.PageBundle(stackInfo));
    }

    /**
     * Runs on completion, error or disposal. It hides the progress dialog and resets the loading
     * flag.
     */
    private void onRequestFinished() {
        dismissProgress();
        loading.set(false);
    }
}
