/*
 * Drives the home cash tab through AppDriver after a login. `home()` seeds the backend user state
 * and two local flags, launches the app, and polls until `MainActivity`'s list has at least two
 * rows. Each test then taps views by id name and waits with `until()`. It checks the result in one
 * of three places: the applications the backend recorded, the URL of the last pushed
 * `SalesPageFragment`, or the text of a showing dialog. The `app` field is replaced on each
 * `home()` call and read by every helper, so helpers only work after `home()` has run.
 */
package im.fenqi.jd.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import im.fenqi.jd.AppDriver;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.api.config.ClickEffectStyles;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.fragment.dialog.IncreaseDialog;
import im.fenqi.jd.fragment.dialog.NoServiceDialog;
import im.fenqi.jd.fragment.dialog.PromotionDialog;
import im.fenqi.jd.fragment.dialog.RecommendProductsDialog;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;
import im.fenqi.jd.fragment.dialog.SelectorDialog;
import im.fenqi.jd.fragment.dialog.UserLevelUpDialog;
import im.fenqi.jd.h5.UriRouter;
import im.fenqi.jd.model.User;
import im.fenqi.jd.ui.SplashActivity;
import im.fenqi.jd.ui.userlevel.VipActivity;
import im.fenqi.module.js.model.StackInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The cash tab from the app's start after a login, against the stand-in. */
@Config(qualifiers = "w360dp-h720dp")
public class CashTabTest extends AppTest {

    /**
     * Null until `home()` assigns it; `until`, `list`, `pushedUrl`, `dialog` and `tapText` all
     * dereference it.
     */
    private AppDriver app;

    /** Signs in, skips the first-run guide and privacy page, starts from the launcher and waits for the tab's list. */
    private User home(String mobile, int status, double credit, String viewType) throws Exception {
        // Answers still on their way to an earlier test's tab land first, not over this login.
        new AppDriver().waitFor(300);
        // The backend state is written after the login and for the same mobile, before the launch
        // that reads it.
        User user = signIn(mobile);
        backend.setUserState(mobile, status, credit, viewType);
        // Both flags are stored before `start()`, so the launcher finds them already set on its
        // first read.
        DataManager.getInstance().setValue(SplashActivity.class, "user_guide_v1", true, 1);
        DataManager.getInstance().setValue(DataManager.class, "privacy3", true, 2);
        // Each `home()` call gets a new driver, so a test that calls `home()` after `signIn` (as
        // the marketing test does) starts a fresh launch.
        app = new AppDriver();
        app.start();
        // `list()` returns null until the recyclerview exists, and `&&` stops there, so
        // `getAdapter()` is only reached on a found list. Needing more than one row means waiting
        // past a list that has only begun filling.
        until(() -> app.current() instanceof MainActivity && list() != null && list().getAdapter().getItemCount() > 1);
        return user;
    }

    /**
     * Polls at most 200 times with 50 ms waits, about 10 s of driver time. It then evaluates the
     * condition once more as the assertion, with the screen description as the failure message.
     * Exceptions thrown by the condition propagate.
     */
    private void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            app.waitFor(50);
        }
        assertTrue(app.describe(), condition.call());
    }

    private RecyclerView list() {
        try {
            // `app.find` fails with an `AssertionError` while the view is absent. Returning null
            // instead lets `until` conditions keep polling rather than fail on the first try.
            return (RecyclerView) app.find("recyclerview");
        } catch (AssertionError notYet) {
            return null;
        }
    }

    private String texts() {
        // The same description `until` reports on failure. Assertions search it both for plain
        // texts and for id=value pairs such as `tv_borrow=8000`.
        return app.describe();
    }

    /** The H5 page pushed last onto MainActivity's page stack. */
    private String pushedUrl() {
        String url = null;
        // Only the activity's top-level fragments are scanned. The loop keeps overwriting `url`,
        // so the last `SalesPageFragment` in the list wins. It returns null when there is none,
        // which callers treat as "not pushed yet".
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SalesPageFragment) {
                url = ((StackInfo) f.getArguments().getParcelable("data")).getUrl();
            }
        }
        return url;
    }

    /** The showing dialog fragment of this type, in the activity or any fragment. */
    private DialogFragment dialog(Class<? extends DialogFragment> type) {
        return find(((FragmentActivity) app.current()).getSupportFragmentManager(), type);
    }

    /**
     * Depth-first over the manager and the child managers of added fragments; returns the first
     * match. A fragment of the type only counts while its dialog exists and is showing, so a
     * dismissed dialog still held by the manager is passed over.
     */
    private static DialogFragment find(FragmentManager fm, Class<? extends DialogFragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
            DialogFragment inChild = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    private static String text(DialogFragment dialog, String idName) {
        // The id is resolved from its name in the app package at run time, so callers pass the
        // layout's id name, not an `R` constant.
        View view = dialog.getDialog().findViewById(dialog.getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        return ((TextView) view).getText().toString();
    }

    /** Taps the item at this position in the showing selector dialog. */
    private void pick(int position) throws Exception {
        // Waits for the view as well as the dialog because the tapped rows are children of the
        // dialog fragment's root view, which exists only once the dialog is created.
        until(() -> dialog(SelectorDialog.class) != null && dialog(SelectorDialog.class).getView() != null);
        RecyclerView list = (RecyclerView) dialog(SelectorDialog.class).getView();
        // `getChildAt` indexes laid-out children, so `position` counts from the first visible row.
        list.getChildAt(position).performClick();
        app.settle();
    }

    private List<JsonObject> applications(String userId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        // Keeps the backend's order, so `get(0)` in the tests is the first matching application
        // recorded.
        for (JsonObject a : backend.applications()) {
            if (a.get("userId").getAsString().equals(userId) && a.get("kind").getAsString().equals(kind)) {
                out.add(a);
            }
        }
        return out;
    }

    @Test
    public void tabShowsTheStatusCardOfTheUserState() throws Exception {
        home("13900090001", 50, 6000, "c");
        String shown = texts();
        // Status 50 with 6000 credit yields the raise card with level Lv.0 and the 6000 amount.
        assertTrue(shown, shown.contains("我要提额") && shown.contains("Lv.0") && shown.contains("6000"));
        assertTrue(shown, shown.contains("花小贷"));
        // Scrolling to the last row makes the bottom cards get bound, so their texts appear in the
        // description.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        app.settle();
        assertTrue(texts(), texts().contains("会员特权") && texts().contains("首借可用"));

        // The backend now answers a new applicant: pulling to refresh (from the top) shows the
        // intention card.
        list().scrollToPosition(0);
        // The new state is only picked up on reload; nothing on screen changes until the
        // pull-to-refresh below.
        backend.setUserState("13900090001", 0, 0, "c");
        app.refresh("refreshLayout");
        until(() -> texts().contains("立即申请"));
        assertTrue(texts(), !texts().contains("我要提额"));
    }

    @Test
    public void amountChosenAndStarted() throws Exception {
        User user = home("13900090002", 0, 0, "a");
        // Seeking to 8000 must show on the label before the start tap, and the same 8000 is what
        // the open-card application records.
        app.seek("sb_amount", 8000);
        assertTrue(texts(), texts().contains("tv_borrow=8000"));
        app.tap("btn_start");
        until(() -> pushedUrl() != null);
        assertEquals("https://web.example/hlh/open-card", pushedUrl());
        assertEquals(8000, applications(user.getId(), "openCard").get(0).get("loanAmount").getAsInt());
    }

    @Test
    public void abWithdrawSubmittedWithItsResultDialog() throws Exception {
        User user = home("13900090003", 50, 8000, "a");
        app.tap("ll_period");
        // Row 1 of the period selector is the 6-month term and row 2 of the purpose selector is
        // education, as the next assertion checks.
        pick(1);
        app.tap("ll_purpose");
        pick(2);
        assertTrue(texts(), texts().contains("text_period=6个月") && texts().contains("text_purpose=教育"));
        app.tap("btn_start");
        until(() -> pushedUrl() != null);
        JsonObject apply = applications(user.getId(), "withdraw").get(0);
        assertEquals(6, apply.get("period").getAsInt());
        // The product name pairs HLH_ with the chosen 6-month period.
        assertEquals("HLH_6", apply.get("fpName").getAsString());
        assertEquals("EDUCATION", apply.get("loanPurposeType").getAsString());
        // The recorded loan is 3000 even though the credit is 8000.
        assertEquals(3000, apply.get("loan").getAsInt());
        // The pushed page carries the `appId` the backend gave this application.
        assertEquals("https://web.example/hlh/withdraw/extra?appId=" + apply.get("appId").getAsString(), pushedUrl());

        // Back on the tab (reloaded), the account is closed meanwhile: the next submit answers 300
        // with the closure dialog.
        app.back();
        // After going back the tab reloads and the period returns to 3 months; the test waits for
        // that before changing the backend state.
        until(() -> texts().contains("text_period=3个月"));
        // Status 60 set after the tab loaded, so only the next submit sees it.
        backend.setUserState("13900090003", 60, 8000, "a");
        app.tap("btn_start");
        until(() -> dialog(NoServiceDialog.class) != null);
        assertEquals("额度开通后才能提现，请先完成申请", text(dialog(NoServiceDialog.class), "info"));
    }

    /** Taps the clickable view around the first visible view with this text. */
    private void tapText(String text) {
        View view = null;
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Keeps the first shown match: once `view` is set, the ternary returns it unchanged.
            view = view == null && v.isShown() ? v : view;
        }
        // Climbs the parents until one is clickable, because the matched text view itself usually
        // is not.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.settle();
    }

    @Test
    public void withdrawCardAsksTheBackendAndOpensTheRaisePages() throws Exception {
        // Credit of 300 on the status-50 card.
        home("13900090005", 50, 300, "c");
        // 300 yuan left is below the smallest loan: the backend answers with an alert.
        app.tap("tv_start");
        until(() -> dialog(ShowInfoDialog.class) != null);
        assertEquals("可用额度不足，还款后可再次借款", text(dialog(ShowInfoDialog.class), "title"));
        // The dialog is closed with its yes button before the next tap on the tab.
        dialog(ShowInfoDialog.class).getDialog().findViewById(R.id.btn_yes).performClick();
        app.settle();

        app.tap("tv_increase");
        until(() -> pushedUrl() != null);
        assertTrue(pushedUrl().endsWith(ClickEffectStyles.INCREASE_CREDIT_URL));
        // The endsWith check in the wait below keeps waiting until the newly pushed page is the
        // menu's page, whatever the earlier push left behind.
        app.back();
        Toolbar toolbar = (Toolbar) app.find("toolbar");
        // Runs the toolbar's first menu item directly by id.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        until(() -> pushedUrl() != null && pushedUrl().endsWith(ClickEffectStyles.INCREASE_AMOUNT_PAGE));
    }

    @Test
    public void unfinishedApplicationAsksBeforeContinuing() throws Exception {
        // Status 10 yields the unfinished-application prompt.
        User user = home("13900090006", 10, 0, "a");
        app.tap("btn_start");
        until(() -> dialog(ShowInfoDialog.class) != null);
        assertEquals("您有一笔未完成的申请!", text(dialog(ShowInfoDialog.class), "title"));
        dialog(ShowInfoDialog.class).getDialog().findViewById(R.id.btn_yes).performClick();
        until(() -> pushedUrl() != null);
        assertEquals("https://web.example/hlh/open-card", pushedUrl());
        // Continuing opens the open-card page without recording a new open-card application.
        assertTrue(applications(user.getId(), "openCard").isEmpty());
    }

    @Test
    public void refusedApplicationOpensItsPageAtOnce() throws Exception {
        // Status 60 skips any dialog and pushes the result page straight away.
        User user = home("13800000007", 60, 0, "a");
        app.tap("btn_start");
        until(() -> pushedUrl() != null);
        assertEquals("https://web.example/hlh/apply/result", pushedUrl());
        assertTrue(applications(user.getId(), "openCard").isEmpty());
    }

    @Test
    public void alertAnswerIsShownAsADialog() throws Exception {
        // Status -20 yields an alert answer from the backend.
        home("13800000008", -20, 0, "a");
        app.tap("btn_start");
        until(() -> dialog(ShowInfoDialog.class) != null);
        assertEquals("很抱歉，您的申请未通过，请30天后再试", text(dialog(ShowInfoDialog.class), "title"));
    }

    @Test
    public void listRowsOpenTheirPages() throws Exception {
        home("13900090007", 50, 6000, "c");
        tapText("去申请");
        until(() -> dialog(RecommendProductsDialog.class) != null);
        DialogFragment confirm = dialog(RecommendProductsDialog.class);
        // The first yes tap happens with the box unchecked and must leave the dialog showing. Only
        // the tap after checking `check_box` opens the product page.
        confirm.getDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(confirm.getDialog().isShowing());
        ((CheckBox) confirm.getDialog().findViewById(R.id.check_box)).setChecked(true);
        confirm.getDialog().findViewById(R.id.btn_yes).performClick();
        app.settle();
        assertTrue(app.current() instanceof SingleActivity);
        assertEquals("https://web.example/hlh/product/1",
                ((StackInfo) app.current().getIntent().getParcelableExtra("data")).getUrl());
        app.back();

        // The level row is matched by its label text and opens `VipActivity`.
        tapText("Lv.0 青铜会员");
        until(() -> app.current() instanceof VipActivity);
    }

    @Test
    public void marketingPopUpAtHomeStart() throws Exception {
        // Signs in directly, without `home()`, so the API calls below can run before the tab first
        // loads.
        User user = signIn("13900090004");
        backend.setUserState("13900090004", 50, 8000, "a");
        ApiClient.resetTradePassword(user.getId(), "123456").blockingFirst();
        // 5000 yuan give 50 growth points: level 1, whose credit raise the pop-up announces.
        ApiClient.createWithdrawApply(user.getId(), 5000, "HLH_3", 3, "DAILY").blockingFirst();
        // Credit 9000 is 1000 above the 8000 set before, the same +1000 the pop-up shows.
        home("13900090004", 50, 9000, "a");
        until(() -> dialog(IncreaseDialog.class) != null);
        assertEquals("+1000元", text(dialog(IncreaseDialog.class), "tv_amount"));
        dialog(IncreaseDialog.class).getDialog().findViewById(R.id.layout_activity).performClick();
        app.settle();
        assertTrue(app.current() instanceof SingleActivity);

        // `NO_WRAP` keeps newlines out of the encoded JSON, so it can sit in the query parameter
        // as is.
        String data = Base64.encodeToString("{\"level\":2,\"title\":\"白银会员\",\"coupons\":[\"免息券\"]}".getBytes(), Base64.NO_WRAP);
        app.back();
        // The route is fed straight to `UriRouter` on the current activity. The level 2 in the
        // data is shown as LV.2.
        UriRouter.getInstance().parseUri((FragmentActivity) app.current(), Uri.parse("huolihua://alert/userLevelUpgrade?data=" + data));
        until(() -> dialog(UserLevelUpDialog.class) != null);
        assertEquals("LV.2", text(dialog(UserLevelUpDialog.class), "tv_level"));
    }

    @Test
    public void promotionPopUpAtHomeStartShowsItsPictureAndOpensItsPage() throws Exception {
        // No credit raise to announce: the seed's marketing answer (type 0) comes, shown once its picture is loaded.
        home("13900090008", 50, 6000, "a");
        until(() -> dialog(PromotionDialog.class) != null);
        ImageView picture = dialog(PromotionDialog.class).getDialog().findViewById(R.id.iv);
        // The picture must be loaded before the assertion, since the pop-up is shown once its
        // picture is in.
        assertTrue(picture.getDrawable() != null);
        picture.performClick();
        app.settle();
        assertTrue(app.current() instanceof SingleActivity);
        assertEquals("https://web.example/hlh/coupon",
                ((StackInfo) app.current().getIntent().getParcelableExtra("data")).getUrl());
    }
}
