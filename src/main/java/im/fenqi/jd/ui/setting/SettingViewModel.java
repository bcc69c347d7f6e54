/*
 * Click actions for the settings screen. Three fields navigate by ARouter path, and one asks
 * AppUtils.openMarket for the package and shows an error when that returns false. Another opens a
 * phone dialog built from stored service values, and quitClick only posts quitEvent, leaving the
 * confirmation dialog to the observing activity.
 */
package im.fenqi.jd.ui.setting;

import android.app.Application;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.action.ValueAction;
import im.fenqi.common.base.SingleLiveEvent;
import im.fenqi.common.utils.AppUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.fragment.dialog.TelDialog;
import im.fenqi.jd.ui.XBaseViewModel;

public class SettingViewModel extends XBaseViewModel {

    public ValueAction<View> userInfoClick = view -> ARouter.getInstance().build("/settings/userInfo").navigation();
    public ValueAction<View> agreementClick = view -> ARouter.getInstance().build("/setting/agreement").navigation();
    public ValueAction<View> messageSettingClick = view -> ARouter.getInstance().build("/settings/messageSetting").navigation();
    public ValueAction<View> emptyClick = v -> {
    };

    public SettingViewModel(Application application) {
        super(application);
    }

    /**
     * openMarket signals failure by returning false, which maps to the no-market-app message; the
     * application is read when the click happens.
     */
    public ValueAction<View> marketClick = v -> {
        if (!AppUtils.openMarket(getApplication(), "im.fenqi.jd"))
            showMessage(R.string.error_no_market_app);
    };
    public ValueAction<View> serviceCallClick = v -> {
        // The dialog text is read from DataManager on each click, with "每日" stripped from the
        // service time before it is wrapped, e.g. a stored 每日9:00-18:00 becomes (服务时间：9:00-18:00).
        showDialog(TelDialog.newInstance("客服热线",
                DataManager.getInstance().getStringValue(null, "servicePhoneNumber"),
                "(服务时间：" + DataManager.getInstance().getStringValue(null, "serviceTime").replace("每日", "") + ")"), "telDialog");
    };
    public SingleLiveEvent<Void> quitEvent = new SingleLiveEvent<>();
    public ValueAction<View> quitClick = v -> quitEvent.postValue(null);
}
