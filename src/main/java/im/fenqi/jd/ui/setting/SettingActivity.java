/*
 * Settings screen: initData fills in the version line and shows the about entry only when a
 * service phone number is stored. initViewObservable turns the view model's quit event into a
 * confirmation dialog whose positive button posts null to TokenInvalidHandler.INSTANCE.
 */
package im.fenqi.jd.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import im.fenqi.jd.R;
import im.fenqi.jd.binding.ActivitySettingBinding;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.ui.MvvmToolBarActivity;
import im.fenqi.jd.util.TokenInvalidHandler;

@Route(path = "/settings/main")
public class SettingActivity extends MvvmToolBarActivity<ActivitySettingBinding, SettingViewModel> {

    @Override
    public void initData() {
        setTitle(R.string.setting);
        // The version name and code are fixed literals here, passed as the two format arguments of
        // the version string resource.
        binding.versionText.setText(getString(R.string.version, "1.17.12", 1069));
        String phoneNumber = DataManager.getInstance().getStringValue(null, "servicePhoneNumber");
        // A null or empty stored number hides the about text, and any other value shows it.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            binding.aboutText.setVisibility(View.VISIBLE);
        } else
            binding.aboutText.setVisibility(View.GONE);
    }

    @Override
    public void initViewObservable() {
        // Each quit event posted by SettingViewModel.quitClick builds and shows a new dialog
        // tagged "quit".
        viewModel.quitEvent.observe(this, aVoid -> new ShowInfoDialog.ShowInfoBuilder().setTitle("您确定要退出？")
                .setShowCancelBtn(true)
                .setPositiveButton("退出", () -> TokenInvalidHandler.INSTANCE.post(null))
                .create().show(SettingActivity.this, "quit"));

    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public int initVariableId() {
        return 13;
    }
}
