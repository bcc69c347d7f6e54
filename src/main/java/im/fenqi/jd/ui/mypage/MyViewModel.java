/*
 * Backs the "me" page: it exposes observable fields and click actions bound by the layout, loads
 * home page data for the logged-in user and turns clicks into navigation, dialogs, toasts or
 * events for the fragment. loadData fetches the home page, writes the user's name and service
 * contact data into AccountManager and DataManager, and updates homePage and the level info. It
 * also refreshes the invite-friends flag and reads the raise-credit flag from online config. Click
 * handlers read homePage, so their results depend on the last successful load. The feedback field
 * is filled by ARouter injection at the end of the constructor.
 */
package im.fenqi.jd.ui.mypage;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.base.SingleLiveEvent;
import im.fenqi.common.action.Action;
import im.fenqi.common.action.ValueAction;
import im.fenqi.common.service.IFeedback;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.api.config.ClickEffectStyles;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.model.HomePage;
import im.fenqi.jd.model.User;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.ui.XBaseViewModel;
import im.fenqi.jd.util.PhoneUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyViewModel extends XBaseViewModel {

    @Autowired(name = "/aliyun/feedback")
    IFeedback feedback;

    /**
     * Starts with an empty HomePage, so bindings and handlers calling homePage.get() see a
     * non-null value before the first load.
     */
    public ObservableField<HomePage> homePage = new ObservableField<>(new HomePage());
    /**
     * 显示邀请好友按钮,默认不显示
     */
    public ObservableBoolean inviteFriendsAvailable = new ObservableBoolean(false);
    /**
     * 是否可提额提额
     */
    public ObservableBoolean canRaiseCredit = new ObservableBoolean(false);

    /**
     * levelInfo keeps its last value when a later load has none; hasLevelInfo is the flag that
     * says whether it is current.
     */
    public ObservableField<UserLevelInfo> levelInfo = new ObservableField<>();
    public ObservableBoolean hasLevelInfo = new ObservableBoolean(false);

    /**
     * Both account buttons share one handler. The flag only matters once the account is opened: it
     * picks OPEN_ACCOUNT for the left button and CHECK_ACCOUNT otherwise.
     */
    public ValueAction<View> onOpenAccountClick = view -> handleOpenAccountStatus(true);
    public ValueAction<View> onCheckAccountClick = view -> handleOpenAccountStatus(false);
    public ValueAction<View> onLoanRecordClick = view -> pushStack(ClickEffectStyles.LOAN_RECORD);

    public ValueAction<View> onRepaymentClick = view -> pushStack(ClickEffectStyles.REPAYMENT);

    public ValueAction<View> onCopyWechatClick = view -> {
        // Copies the account name string to the clipboard, then offers to open the messaging app
        // through a dialog set as not cancelable.
        ClipboardManager cmb = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("wechat num", getString(R.string.my_wechat_num)));

        ShowInfoDialog showInfoDialog = new ShowInfoDialog.ShowInfoBuilder()
                .setTitle("关注微信公众号")
                .setContent("微信号已复制\n打开微信>添加公众号>粘贴>搜索\n关注后，领取福利")
                .setCancelable(false)
                .setShowCancelBtn(true)
                .setPositiveButton("去领取", () -> {
                    // Installation is checked at click time; if the app is missing, only a toast
                    // is shown and nothing is launched.
                    if (isWeixinAvailable(getApplication())) {
                        openWechat(getApplication());
                    } else {
                        ToastUtils.show("请先安装微信客户端");
                    }
                }).create();
        showDialog(showInfoDialog, "ShowInfoDialog");
    };

    public ValueAction<View> onInviteFriendsClick = view -> {
        // The flag is set by checkInviteFriends. While it is false (its default, and after any
        // failed check), the click shows an error message instead of navigating.
        if (!inviteFriendsAvailable.get()) {
            showMessage(R.string.error_invite_friends);
        } else {
            pushStack(ClickEffectStyles.INVITE_FRIENDS);
        }
    };

    public ValueAction<View> onHelpClick = view -> SingleActivity.load(view.getContext(), "/h5/views/help.html");

    public Action refreshAction = () -> loadData(true);

    /**
     * Posted by handleOpenAccountStatus for the not-opened states; MyFragment shows the credit
     * dialog for each value.
     */
    public SingleLiveEvent<Long> maxCreditAmount = new SingleLiveEvent<>();

    public static boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package by name and returns false if the list is null or has no
        // match; flag 0 requests no extra package details.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void openWechat(Context context) {
        Intent intent = new Intent();
        // Launches the app's launcher activity by explicit component. NEW_TASK is required because
        // an application context, not an activity, starts it.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * Posted by onMakeDealClick, and MyFragment answers it by switching to the cash tab; postValue
     * allows sending from any thread.
     */
    public SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();

    public ValueAction<View> onCallPhoneClick, onOpenFeedback, onMakeDealClick;

    public MyViewModel(Application application) {
        super(application);
        // These commands are created here and bound by the layout
        onCallPhoneClick = view -> {
            HomePage page = homePage.get();
            // Nothing is dialled if homePage holds null; the number comes from the last loaded
            // page.
            if (page != null) {
                PhoneUtils.dial(page.getServicePhoneNumber());
            }
        };

        onOpenFeedback = view -> {

            if (feedback != null) {
                // Prefills the contact field with the user's mobile number and passes the user id
                // as extra JSON before opening the feedback screen.
                User user = AccountManager.getUser();

                String account = user.getMobile();

                feedback.setDefaultUserContactInfo(account);

                JSONObject customJson = new JSONObject();
                try {
                    customJson.put("userId", AccountManager.getUserId());
                } catch (JSONException e) {
                    Logger.e("MyViewModel", e);
                }
                feedback.setAppExtInfo(customJson);

                feedback.openFeedbackActivity();
            } else {
                Logger.e("MyViewModel", "Feedback init failed!");
            }
        };

        onMakeDealClick = view -> {
            refreshEvent.postValue(null);
        };
        // Injection runs last, after the lambdas are assigned. Until it runs, feedback is null,
        // and onOpenFeedback logs an error instead of opening the screen.
        ARouter.getInstance().inject(this);
    }

    /**
     * Returns at once when not logged in, leaving every field as it was.
     */
    public void loadData(boolean showProgress) {
        if (!AccountManager.isLogin()) {
            return;
        }
        User user = AccountManager.getUser();
        ApiClient.getService().getHomePage(user.getId(), user.getUserTag())
                .compose(RxTransformers.doApi(this))
                .compose(showProgress ? RxTransformers.loading(this) : RxTransformers.empty())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        HomePage data = result.getData();
                        // The fetched name is copied onto the cached user, which is then saved
                        // through AccountManager.
                        user.setName(data.getName());
                        AccountManager.setUser(user);

                        // The service phone number is stored both for H5 pages and as a plain
                        // value, alongside the service time.
                        DataManager.getInstance().setCacheForH5("servicePhoneNumber", data.getServicePhoneNumber());
                        DataManager.getInstance().setValue(null, "servicePhoneNumber", data.getServicePhoneNumber());
                        DataManager.getInstance().setValue(null, "serviceTime", data.getServiceTime());
                        homePage.set(data);

                        if (data.getLevelInfo() != null) {
                            hasLevelInfo.set(true);
                            levelInfo.set(data.getLevelInfo());
                        } else {
                            hasLevelInfo.set(false);
                        }
                    }
                }, throwable -> {
                    // On error only the level flag is reset and homePage keeps its previous data;
                    // a result that is not a success changes nothing.
                    hasLevelInfo.set(false);
                    Logger.e("MyViewModel", throwable);
                });

        // Started right after subscribing, not after the home page result arrives. The
        // raise-credit flag is read locally from online config.
        checkInviteFriends();
        canRaiseCredit.set(OnlineConfig.get().isCanRaiseCredit());
    }

    private void handleOpenAccountStatus(boolean leftBtnClick) {
        HomePage page = homePage.get();
        if (page == null) return;
        // Example: status 0 or 10 posts the page's max credit amount, which MyFragment shows in a
        // dialog. Status 30 pushes the open or check page, 20 and 40 only show a toast, and any
        // other value does nothing.
        int status = page.getOpenAccountStatus();
        switch (status) {
            case 10: // 未激活
            case 0: // 未开户
                maxCreditAmount.postValue(page.getMaxCreditAmount());
                break;
            case 20: // 审批中
                ToastUtils.show(R.string.my_waiting);
                break;
            case 30: // 开户成功
                pushStack(leftBtnClick ? ClickEffectStyles.OPEN_ACCOUNT : ClickEffectStyles.CHECK_ACCOUNT);
                break;
            case 40: // 开户失败
                ToastUtils.show(R.string.my_fail);
                break;
        }
    }

    private void checkInviteFriends() {
        if (!AccountManager.isLogin()) {
            return;
        }
        ApiClient.getService().checkShowInviteFriends(AccountManager.getUserId())
                .compose(RxTransformers.doApiQuiet(this))
                .subscribe(result -> {
                    if (result.isSuccess() && result.getData()) {
                        inviteFriendsAvailable.set(true);
                    } else {
                        inviteFriendsAvailable.set(false);
                    }
                }, throwable -> {
                    Logger.e("MyViewModel", throwable);
                    inviteFriendsAvailable.set(false);
                });
    }
}
