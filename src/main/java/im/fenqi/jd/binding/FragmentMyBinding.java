/*
 * Declares the binding for the fragment_my layout, with a single MyViewModel variable and public
 * fields for the views callers use directly. The constructor takes the views positionally and
 * stores them in final fields, several under names that differ from their parameter names. The
 * inflate and bind overloads all end in ViewDataBinding.inflate or bind with R.layout.fragment_my,
 * using the default binding component unless one is passed.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import im.fenqi.jd.R;
import im.fenqi.jd.ui.mypage.MyViewModel;

public abstract class FragmentMyBinding extends ViewDataBinding {

    public final ImageButton closeButton;

    public final Group contentGroup;

    public final LinearLayout loginLayout;

    public final LinearLayout infoLayout;

    public final LinearLayout orderLayout;

    public final LinearLayout bottomLayout;

    /**
     * A SwipeRefreshLayout here, whereas the entry binding uses a SmartRefreshLayout, so refresh
     * handling differs between the two screens.
     */
    public final SwipeRefreshLayout refreshLayout;


    public final ProgressBar loadingBar;

    public final TextView nameText;

    /**
     * Holds the view passed to the constructor as phoneText.
     */
    public final TextView textCheckAccount;

    /**
     * Holds the view passed as levelText.
     */
    public final TextView textLevel;

    /**
     * Holds the view passed as creditText.
     */
    public final TextView textCredit;

    /**
     * Holds the view passed as balanceText.
     */
    public final TextView textUnpaid;

    /**
     * Holds the view passed as couponText.
     */
    public final TextView textOverdue;

    /**
     * Holds the view passed as orderText.
     */
    public final TextView textRaiseCredit;

    /**
     * Holds the view passed as helpText.
     */
    public final TextView textHelp;

    /**
     * Holds the view passed as versionText, not a view named after a level value.
     */
    public final TextView textLevelValue;

    /**
     * getViewModel returns this field as it stands, so it is null until a subclass's setViewModel
     * writes it.
     */
    protected MyViewModel viewModel;

    /**
     * The view arguments are matched by position only, so a caller must pass them in exactly this
     * order or views end up in the wrong fields. _localFieldCount is handed straight to
     * ViewDataBinding.
     */
    protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageButton closeButton,
                                Guideline iconHalf,
                                Group contentGroup,
                                ImageView iconImage,
                                LinearLayout loginLayout, LinearLayout infoLayout, LinearLayout orderLayout,
                                LinearLayout bottomLayout, SwipeRefreshLayout refreshLayout, LinearLayout setLayout ,
                                ProgressBar loadingBar,
                                TextView titleText,
                                TextView nameText,
                                TextView phoneText, TextView levelText, TextView creditText, TextView balanceText, TextView couponText,
                                TextView orderText,
                                TextView orderTipText, TextView helpTitleText,
                                TextView helpText,
                                TextView versionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.contentGroup = contentGroup;
        this.loginLayout = loginLayout;
        this.infoLayout = infoLayout;
        this.orderLayout = orderLayout;
        this.bottomLayout = bottomLayout;
        this.refreshLayout = refreshLayout;
        this.loadingBar = loadingBar;
        this.nameText = nameText;
        this.textCheckAccount = phoneText;
        this.textLevel = levelText;
        this.textCredit = creditText;
        this.textUnpaid = balanceText;
        this.textOverdue = couponText;
        this.textRaiseCredit = orderText;
        this.textHelp = helpText;
        this.textLevelValue = versionText;
    }

    public abstract void setViewModel(MyViewModel viewModel);

    public MyViewModel getViewModel() {
        return viewModel;
    }

    public static FragmentMyBinding inflate(LayoutInflater inflater,
                                            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and does not attach, leaving the root for the caller to add.
     */
    public static FragmentMyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMyBinding inflate(LayoutInflater inflater,
                                            Object component) {
        // Passes a null root and false, so no container's layout params are applied.
        return (FragmentMyBinding) ViewDataBinding.inflate(inflater, R.layout.fragment_my, null, false, component);
    }

    @Deprecated
    public static FragmentMyBinding inflate(LayoutInflater inflater,
                                            ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentMyBinding) ViewDataBinding.inflate(inflater, R.layout.fragment_my, root, attachToRoot, component);
    }

    /**
     * The view must be the root of an inflated fragment_my layout.
     */
    public static FragmentMyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMyBinding bind(View view, Object component) {
        return (FragmentMyBinding) ViewDataBinding.bind(component, view, R.layout.fragment_my);
    }
}
