/*
 * Binds MyViewModel to the "my" page layout: it maps 31 view slots, watches five observables of
 * the view model, and on each rebind fills the name, credit, unpaid amount, overdue flag and level
 * progress, sets visibilities and wires click and refresh commands. setViewModel and changes in
 * the watched observables set bits in dirtyFlags and schedule executeBindings, which snapshots the
 * mask and recomputes only the groups whose bits are set. Bits: 0x1 canRaiseCredit, 0x2 levelInfo,
 * 0x4 inviteFriendsAvailable, 0x8 homePage, 0x10 hasLevelInfo, 0x20 the view model, 0x40 full
 * invalidation.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.action.Action;
import im.fenqi.common.action.ValueAction;
import im.fenqi.common.binding.refresh.RefreshBindings;
import im.fenqi.jd.R;
import im.fenqi.jd.model.CreditInfo;
import im.fenqi.jd.model.HomePage;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.ui.mypage.MyViewModel;
import im.fenqi.jd.view.binding.ViewClickBindings;

public class MyPageBinding extends im.fenqi.jd.binding.FragmentMyBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, placed by mapBindings into slots 21 to 27
     * through this table.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_navi, 21);
        sViewsWithIds.put(R.id.center_line, 22);
        sViewsWithIds.put(R.id.image_avatar, 23);
        sViewsWithIds.put(R.id.text_balance_2, 24);
        sViewsWithIds.put(R.id.tv_coupon_new_indicator, 25);
        sViewsWithIds.put(R.id.layout_wechat, 26);
        sViewsWithIds.put(R.id.tv_invite_friends, 27);
    }
    // views
    private final LinearLayout layoutContainer;
    /**
     * These views carry bindings but are not exposed by the base class; their slots are assigned
     * in the private constructor.
     */
    private final TextView textService;
    private final ConstraintLayout layoutUserInfo;
    private final TextView textSettings;
    private final LinearLayout layoutBottom;
    private final TextView textBorrow;
    private final TextView textFeedback;
    private final TextView textServicePhone;

    // runtime flags
    private long dirtyFlags = -1L;

    /**
     * Used by the library; mapBindings fills the tagged views and also the id-only views listed in
     * sViewsWithIds.
     */
    public MyPageBinding(DataBindingComponent bindingComponent, View root) {
        // 31 is the size of the bindings array, slots 0 to 30. Any slot index above 30 needs this
        // count raised too.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    /**
     * localFieldCount 5 reserves registration slots 0 to 4, one for each observable that
     * executeBindings registers with updateRegistration. The casts are passed in the order the
     * base constructor declares its views, so each slot index must stay paired with its view type.
     */
    private MyPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Tags are cleared only for views that mapBindings found by tag; the id-only views in
        // slots 21 to 27 are not touched.
        this.closeButton.setTag(null);
        this.contentGroup.setTag(null);
        this.loginLayout.setTag(null);
        this.infoLayout.setTag(null);
        this.orderLayout.setTag(null);
        this.refreshLayout.setTag(null);
        this.layoutContainer = (android.widget.LinearLayout) bindings[16];
        this.layoutContainer.setTag(null);
        this.textService = (android.widget.TextView) bindings[19];
        this.textService.setTag(null);
        this.layoutUserInfo = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.layoutUserInfo.setTag(null);
        this.textSettings = (android.widget.TextView) bindings[20];
        this.textSettings.setTag(null);
        this.layoutBottom = (android.widget.LinearLayout) bindings[9];
        this.layoutBottom.setTag(null);
        this.textBorrow = (android.widget.TextView) bindings[28];
        this.textBorrow.setTag(null);
        this.textFeedback = (android.widget.TextView) bindings[29];
        this.textFeedback.setTag(null);
        this.textServicePhone = (android.widget.TextView) bindings[30];
        this.textServicePhone.setTag(null);
        this.loadingBar.setTag(null);
        this.textCredit.setTag(null);
        this.textHelp.setTag(null);
        this.textRaiseCredit.setTag(null);
        this.nameText.setTag(null);
        this.textOverdue.setTag(null);
        this.textUnpaid.setTag(null);
        this.textCheckAccount.setTag(null);
        this.textLevel.setTag(null);
        this.textLevelValue.setTag(null);
        // Stores this binding on the root view so bind on that view finds this instance.
        setRootTag(root);
        // Leaves dirtyFlags at 0x40 before the first pass.
        invalidateAll();
    }

    /**
     * Assigns 0x40, which every group mask in executeBindings includes; it is the only bit that
     * wires the fixed click targets, so those are set up on the first pass and on later
     * invalidateAll calls only.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings clears the mask, and again after any setter or observable change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setViewModel((im.fenqi.jd.ui.mypage.MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(im.fenqi.jd.ui.mypage.MyViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onNavigationVisibleChange((ObservableBoolean) object, fieldId);
            case 1 :
                return onUserLevelChange((ObservableField<UserLevelInfo>) object, fieldId);
            case 2 :
                return onBannerVisibleChange((ObservableBoolean) object, fieldId);
            case 3 :
                return onHomePageChange((ObservableField<HomePage>) object, fieldId);
            case 4 :
                return onStatusVisibleChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object change an ObservableBoolean or ObservableField reports on
     * set(); it marks 0x1, the group that controls textRaiseCredit's visibility. Any other field
     * id is ignored and returns false.
     */
    private boolean onNavigationVisibleChange(ObservableBoolean viewModelCanRaiseCredit, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x2, the group that formats the level texts and drives the progress bar.
     */
    private boolean onUserLevelChange(ObservableField<UserLevelInfo> viewModelLevelInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x4, the group that controls orderLayout's visibility.
     */
    private boolean onBannerVisibleChange(ObservableBoolean viewModelInviteFriendsAvailable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x8, the largest group: name or phone, credit, unpaid text and the overdue
     * visibilities.
     */
    private boolean onHomePageChange(ObservableField<HomePage> viewModelHomePage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x10, the group that controls contentGroup's visibility.
     */
    private boolean onStatusVisibleChange(ObservableBoolean viewModelHasLevelInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and reset under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local. With a null view model every local keeps its default: the
        // visibility-driven views become GONE, the progress max and progress are 0 and the credit
        // text is "0".
        MyViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelCanRaiseCredit = null;
        boolean viewModelCanRaiseCreditGet = false;
        int viewModelCanRaiseCreditViewVISIBLEViewGONE = 0;
        ObservableField<UserLevelInfo> viewModelLevelInfo = null;
        UserLevelInfo viewModelLevelInfoGet = null;
        int viewModelLevelInfoCurrentLevel = 0;
        int viewModelLevelInfoCurrentLevelExpRange = 0;
        int viewModelLevelInfoCurrentLevelExpGot = 0;
        String viewModelLevelInfoTitle = null;
        String userLevelValueText = null;
        String userLevelText = null;
        Action viewModelRefreshAction = null;
        ValueAction<View> viewModelOnCopyWechatClick = null;
        ValueAction<View> viewModelOnRepaymentClick = null;
        ValueAction<View> viewModelOnOpenAccountClick = null;
        ValueAction<View> viewModelOnLoanRecordClick = null;
        ValueAction<View> viewModelOnInviteFriendsClick = null;
        ValueAction<View> viewModelOnCheckAccountClick = null;
        ValueAction<View> viewModelOnHelpClick = null;
        ValueAction<View> viewModelOnMakeDealClick = null;
        ValueAction<View> viewModelOnOpenFeedback = null;
        ValueAction<View> viewModelOnCallPhoneClick = null;
        ObservableBoolean viewModelInviteFriendsAvailable = null;
        boolean viewModelInviteFriendsAvailableGet = false;
        int viewModelInviteFriendsAvailableViewVISIBLEViewGONE = 0;
        ObservableField<HomePage> viewModelHomePage = null;
        HomePage viewModelHomePageGet = null;
        double viewModelHomePageTotalUnpayed = 0.0;
        boolean viewModelHomePageOverDue = false;
        CreditInfo viewModelHomePageCreditInfo = null;
        String viewModelHomePageName = null;
        String unpaidText = null;
        int viewModelHomePageOverDueViewVISIBLEViewGONE = 0;
        boolean viewModelHomePageNotOverDue = false;
        boolean viewModelHomePageNameNull = false;
        double viewModelHomePageCreditInfoResidueCredit = 0.0;
        String residueCreditText = null;
        ObservableBoolean viewModelHasLevelInfo = null;
        boolean viewModelHasLevelInfoGet = false;
        int viewModelHasLevelInfoViewVISIBLEViewGONE = 0;
        String viewModelHomePagePhoneNumber = null;
        String nameOrPhoneNumber = null;
        boolean showUnpaid = false;
        int showUnpaidViewVISIBLEViewGONE = 0;

        // 0x7f covers every input bit; each nested group tests its own bit plus 0x60.
        if ((dirtyFlags & 0x7fL) != 0) {

            // updateRegistration ties slot 0 to the current canRaiseCredit, so a later set() on it
            // reaches onFieldChange case 0; the call runs even when the observable is null.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.canRaiseCredit
                        viewModelCanRaiseCredit = viewModel.canRaiseCredit;
                    }
                    updateRegistration(0, viewModelCanRaiseCredit);

                    if (viewModelCanRaiseCredit != null) {
                        // read viewModel.canRaiseCredit.get()
                        viewModelCanRaiseCreditGet = viewModelCanRaiseCredit.get();
                    }
                // 0x800 and 0x1000 go only to the local copy; nothing below tests them.
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelCanRaiseCreditGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read viewModel.canRaiseCredit.get() ? View.VISIBLE : View.GONE
                    viewModelCanRaiseCreditViewVISIBLEViewGONE = ((viewModelCanRaiseCreditGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Re-registers slot 1 to the current levelInfo, whose set() later reaches case 1 and
            // marks 0x2.
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.levelInfo
                        viewModelLevelInfo = viewModel.levelInfo;
                    }
                    updateRegistration(1, viewModelLevelInfo);

                    if (viewModelLevelInfo != null) {
                        // read viewModel.levelInfo.get()
                        viewModelLevelInfoGet = viewModelLevelInfo.get();
                    }

                    // When levelInfo or its value is null, level, range and expGot stay 0 and
                    // title stays null, and these defaults still reach the format strings and the
                    // progress bar.
                    if (viewModelLevelInfoGet != null) {
                        // read viewModel.levelInfo.get().currentLevel
                        viewModelLevelInfoCurrentLevel = viewModelLevelInfoGet.getCurrentLevel();
                        // read viewModel.levelInfo.get().currentLevelExpRange
                        viewModelLevelInfoCurrentLevelExpRange = viewModelLevelInfoGet.getCurrentLevelExpRange();
                        // read viewModel.levelInfo.get().currentLevelExpGot
                        viewModelLevelInfoCurrentLevelExpGot = viewModelLevelInfoGet.getCurrentLevelExpGot();
                        // read viewModel.levelInfo.get().title
                        viewModelLevelInfoTitle = viewModelLevelInfoGet.getTitle();
                    }

                        // user_level_value_format1 receives expGot then range, and user_level
                        // receives level then title. For example, expGot 30 and range 100 fill the
                        // two placeholders in that order. Resources are taken from the target
                        // TextViews.
                        userLevelValueText = textLevelValue.getResources().getString(R.string.user_level_value_format1, viewModelLevelInfoCurrentLevelExpGot, viewModelLevelInfoCurrentLevelExpRange);
                        userLevelText = textLevel.getResources().getString(R.string.user_level, viewModelLevelInfoCurrentLevel, viewModelLevelInfoTitle);
            }
            // Mask 0x60 only: the refresh action and click commands are plain fields rather than
            // observables, so only a new view model or invalidateAll rereads them.
            if ((dirtyFlags & 0x60L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refreshAction
                        viewModelRefreshAction = viewModel.refreshAction;
                        // read viewModel.onCopyWechatClick
                        viewModelOnCopyWechatClick = viewModel.onCopyWechatClick;
                        // read viewModel.onRepaymentClick
                        viewModelOnRepaymentClick = viewModel.onRepaymentClick;
                        // read viewModel.onOpenAccountClick
                        viewModelOnOpenAccountClick = viewModel.onOpenAccountClick;
                        // read viewModel.onLoanRecordClick
                        viewModelOnLoanRecordClick = viewModel.onLoanRecordClick;
                        // read viewModel.onInviteFriendsClick
                        viewModelOnInviteFriendsClick = viewModel.onInviteFriendsClick;
                        // read viewModel.onCheckAccountClick
                        viewModelOnCheckAccountClick = viewModel.onCheckAccountClick;
                        // read viewModel.onHelpClick
                        viewModelOnHelpClick = viewModel.onHelpClick;
                        viewModelOnMakeDealClick = viewModel.onMakeDealClick;
                        viewModelOnOpenFeedback = viewModel.onOpenFeedback;
                        viewModelOnCallPhoneClick = viewModel.onCallPhoneClick;
                    }
            }
            // Re-registers slot 2 to inviteFriendsAvailable; its value decides whether orderLayout
            // is shown.
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.inviteFriendsAvailable
                        viewModelInviteFriendsAvailable = viewModel.inviteFriendsAvailable;
                    }
                    updateRegistration(2, viewModelInviteFriendsAvailable);

                    if (viewModelInviteFriendsAvailable != null) {
                        // read viewModel.inviteFriendsAvailable.get()
                        viewModelInviteFriendsAvailableGet = viewModelInviteFriendsAvailable.get();
                    }
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelInviteFriendsAvailableGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // read viewModel.inviteFriendsAvailable.get() ? View.VISIBLE : View.GONE
                    viewModelInviteFriendsAvailableViewVISIBLEViewGONE = ((viewModelInviteFriendsAvailableGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Re-registers slot 3 to homePage; one set() on it refreshes every view derived from
            // the page.
            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.homePage
                        viewModelHomePage = viewModel.homePage;
                    }
                    updateRegistration(3, viewModelHomePage);

                    if (viewModelHomePage != null) {
                        // read viewModel.homePage.get()
                        viewModelHomePageGet = viewModelHomePage.get();
                    }

                    // A null homePage leaves totalUnpayed 0.0, overDue false, and creditInfo and
                    // name null.
                    if (viewModelHomePageGet != null) {
                        // read viewModel.homePage.get().totalUnpayed
                        viewModelHomePageTotalUnpayed = viewModelHomePageGet.getTotalUnpayed();
                        // read viewModel.homePage.get().overDue
                        viewModelHomePageOverDue = viewModelHomePageGet.isOverDue();
                        // read viewModel.homePage.get().creditInfo
                        viewModelHomePageCreditInfo = viewModelHomePageGet.getCreditInfo();
                        // read viewModel.homePage.get().name
                        viewModelHomePageName = viewModelHomePageGet.getName();
                    }
                // 0x20000 and 0x40000 go only to the local copy and are not tested later.
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelHomePageOverDue) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // Formatted on every homePage pass, with 0.0 when there is no page.
                    unpaidText = textUnpaid.getResources().getString(R.string.my_unpaid, viewModelHomePageTotalUnpayed);

                    if(viewModelHomePageOverDue) {
                            viewModelHomePageOverDueViewVISIBLEViewGONE = View.VISIBLE;
                    } else {
                            viewModelHomePageOverDueViewVISIBLEViewGONE = View.GONE;
                    }
                    // notOverDue and nameNull set the 0x4000 and 0x100000 bits below, which decide
                    // whether showUnpaid is computed and whether the phone number is read.
                    viewModelHomePageNotOverDue = !viewModelHomePageOverDue;
                    viewModelHomePageNameNull = viewModelHomePageName == null;
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelHomePageNotOverDue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelHomePageNameNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                    // A null creditInfo keeps residueCredit at 0.0, so the credit text becomes
                    // "0".
                    if (viewModelHomePageCreditInfo != null) {
                        // read viewModel.homePage.get().creditInfo.residueCredit
                        viewModelHomePageCreditInfoResidueCredit = viewModelHomePageCreditInfo.getResidueCredit();
                    }
                    // The int cast truncates toward zero: 1234.9 shows "1234", and -0.5 shows "0".
                    residueCreditText = String.valueOf((int) viewModelHomePageCreditInfoResidueCredit);
            }
            // Re-registers slot 4 to hasLevelInfo; its value decides whether contentGroup is
            // shown.
            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.hasLevelInfo
                        viewModelHasLevelInfo = viewModel.hasLevelInfo;
                    }
                    updateRegistration(4, viewModelHasLevelInfo);

                    if (viewModelHasLevelInfo != null) {
                        // read viewModel.hasLevelInfo.get()
                        viewModelHasLevelInfoGet = viewModelHasLevelInfo.get();
                    }
                // 0x200 and 0x400 go only to the local copy and are not tested later.
                if((dirtyFlags & 0x70L) != 0) {
                    if(viewModelHasLevelInfoGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read viewModel.hasLevelInfo.get() ? View.VISIBLE : View.GONE
                    viewModelHasLevelInfoViewVISIBLEViewGONE = ((viewModelHasLevelInfoGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // the phone number is only needed when the name is missing
        if ((dirtyFlags & 0x100000L) != 0 && viewModelHomePageGet != null) {
                    // read viewModel.homePage.get().phoneNumber
                    viewModelHomePagePhoneNumber = viewModelHomePageGet.getPhoneNumber();
        }
        // 0x4000 is set only when homePage was examined and the page is not overdue; a
        // totalUnpayed of 250.0 gives true, and 0.0 gives false.
        if ((dirtyFlags & 0x4000L) != 0) {
                    showUnpaid = viewModelHomePageTotalUnpayed > 0.0;
        }
        // Overdue forces showUnpaid to false whatever the amount, so textUnpaid is hidden while
        // textOverdue is shown. Any non-null name, even an empty one, is shown; only a null name
        // falls back to the phone number, which is itself null when homePage is null.
        if ((dirtyFlags & 0x68L) != 0) {
                    if (!viewModelHomePageNotOverDue) {
                            showUnpaid = false;
                    }
                    nameOrPhoneNumber = viewModelHomePageNameNull ? viewModelHomePagePhoneNumber : viewModelHomePageName;
                if((dirtyFlags & 0x68L) != 0) {
                    if(showUnpaid) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    showUnpaidViewVISIBLEViewGONE = showUnpaid ? View.VISIBLE : View.GONE;
        }
        // Fixed targets that do not depend on the view model, wired only on full invalidation;
        // setViewModel leaves them as they are. Each passes a null command and a string in the
        // fifth or sixth argument.
        if ((dirtyFlags & 0x40L) != 0) {
            ViewClickBindings.onClickCommand(this.closeButton, null, false, null, "/message/list", null);
            ViewClickBindings.onClickCommand(this.textService, null, false, null, null, "https://support.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID");
            ViewClickBindings.onClickCommand(this.layoutUserInfo, null, false, null, "/settings/userInfo", null);
            ViewClickBindings.onClickCommand(this.textSettings, null, false, null, "/settings/main", null);
        }
        // hasLevelInfo false, or no view model, hides the whole contentGroup.
        if ((dirtyFlags & 0x70L) != 0) {
            this.contentGroup.setVisibility(viewModelHasLevelInfoViewVISIBLEViewGONE);
        }
        // All commands are rebound whenever the view model changes; with a null view model each
        // receives null.
        if ((dirtyFlags & 0x60L) != 0) {
            ViewClickBindings.onClickCommand(this.loginLayout, viewModelOnOpenAccountClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.infoLayout, viewModelOnRepaymentClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.orderLayout, viewModelOnInviteFriendsClick, false, null, null, null);
            // The swipe-refresh root receives the view model's refreshAction through
            // RefreshBindings.
            RefreshBindings.onRefreshCommand(this.refreshLayout, viewModelRefreshAction);
            ViewClickBindings.onClickCommand(this.layoutContainer, viewModelOnCopyWechatClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.textHelp, viewModelOnHelpClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.textRaiseCredit, viewModelOnLoanRecordClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.textCheckAccount, viewModelOnCheckAccountClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.textBorrow, viewModelOnMakeDealClick, false, null, null, null);
            ViewClickBindings.onClickCommand(this.textFeedback, viewModelOnOpenFeedback, false, null, null, null);
            ViewClickBindings.onClickCommand(this.textServicePhone, viewModelOnCallPhoneClick, false, null, null, null);
        }
        // inviteFriendsAvailable false hides orderLayout, the view whose click goes to
        // onInviteFriendsClick.
        if ((dirtyFlags & 0x64L) != 0) {
            this.orderLayout.setVisibility(viewModelInviteFriendsAvailableViewVISIBLEViewGONE);
        }
        // setMax runs before setProgress because ProgressBar clamps progress to the current max.
        // In the other order, with an old max of 50, a new range of 100 and expGot 80, progress
        // would clip to 50 and stay there after the max is raised.
        if ((dirtyFlags & 0x62L) != 0) {
            this.loadingBar.setMax(viewModelLevelInfoCurrentLevelExpRange);
            this.loadingBar.setProgress(viewModelLevelInfoCurrentLevelExpGot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLevel, userLevelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLevelValue, userLevelValueText);
        }
        // All five updates come from the same homePage snapshot, so the name, credit, overdue and
        // unpaid views always agree.
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCredit, residueCreditText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameOrPhoneNumber);
            this.textOverdue.setVisibility(viewModelHomePageOverDueViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUnpaid, unpaidText);
            this.textUnpaid.setVisibility(showUnpaidViewVISIBLEViewGONE);
        }
        // canRaiseCredit false, or no view model, hides textRaiseCredit.
        if ((dirtyFlags & 0x61L) != 0) {
            this.textRaiseCredit.setVisibility(viewModelCanRaiseCreditViewVISIBLEViewGONE);
        }
    }
}
