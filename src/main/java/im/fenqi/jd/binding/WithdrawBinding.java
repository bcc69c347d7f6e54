/*
 * Declares the binding for the withdraw layout. It exposes public references to its button, bottom
 * frame, increase row and three text views, plus four bound variables: two click commands, the
 * page info and a show-increase flag. The setters are abstract and the getters only return the
 * protected fields, so a subclass must store each value and schedule the view updates. Every
 * static inflate and bind method ends in ViewDataBinding for R.layout.layout_withdraw, and the
 * overloads without a component pass DataBindingUtil's default component.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.model.JdHomePageInfo;

public abstract class WithdrawBinding extends ViewDataBinding {
  public final Button withdrawButton;

  public final FrameLayout bottomButtonLayout;

  public final LinearLayout increaseLayout;

  public final TextView creditText;

  public final TextView increaseText;

  public final TextView withdrawText;

  /**
   * Protected so the subclass setters can write the value the matching getter returns; the same
   * holds for the other three variables.
   */
  protected ValueAction<View> increaseClickCmd;

  protected JdHomePageInfo pageInfo;

  protected boolean showIncrease;

  protected ValueAction<View> withdrawClickCmd;

  /**
   * Receives views already located in the layout; _localFieldCount goes to ViewDataBinding as the
   * number of observed fields.
   */
  protected WithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button withdrawButton, FrameLayout bottomButtonLayout, LinearLayout increaseLayout,
      LinearLayout llAmountCard, TextView creditText, TextView increaseText, TextView withdrawText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.withdrawButton = withdrawButton;
    this.bottomButtonLayout = bottomButtonLayout;
    this.increaseLayout = increaseLayout;
    this.creditText = creditText;
    this.increaseText = increaseText;
    this.withdrawText = withdrawText;
  }

  public abstract void setIncreaseClickCmd(ValueAction<View> increaseClickCmd);

  public ValueAction<View> getIncreaseClickCmd() {
    return increaseClickCmd;
  }

  public abstract void setPageInfo(JdHomePageInfo pageInfo);

  public JdHomePageInfo getPageInfo() {
    return pageInfo;
  }

  public abstract void setShowIncrease(boolean showIncrease);

  public boolean getShowIncrease() {
    return showIncrease;
  }

  public abstract void setWithdrawClickCmd(ValueAction<View> withdrawClickCmd);

  public ValueAction<View> getWithdrawClickCmd() {
    return withdrawClickCmd;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the new view is not added to
   * it.
   */
  public static WithdrawBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static WithdrawBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WithdrawBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (WithdrawBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_withdraw, root, attachToRoot, component);
  }

  @Deprecated
  public static WithdrawBinding inflate(LayoutInflater inflater, Object component) {
    // Passes a null parent and false, so the returned binding's root stays detached.
    return (WithdrawBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_withdraw, null, false, component);
  }

  public static WithdrawBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WithdrawBinding bind(View view, Object component) {
    // The cast assumes ViewDataBinding returns this binding type for a view built from
    // layout_withdraw.
    return (WithdrawBinding)ViewDataBinding.bind(component, view, R.layout.layout_withdraw);
  }
}
