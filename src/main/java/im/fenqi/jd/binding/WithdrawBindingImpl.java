/*
 * Keeps the withdraw layout in step with its four variables through a bit mask of pending changes.
 * Each setter stores its value, sets one dirty bit under the object's lock, notifies its property
 * id and requests a rebind. executeBindings later takes and clears the mask, then updates only the
 * views whose inputs changed. Bits 0x1, 0x2, 0x4 and 0x8 stand for the withdraw command, the
 * increase command, the page info and the show flag, and 0x10 stands for a full refresh; higher
 * bits pick branches within a pass.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.fenqi.jd.R;
import im.fenqi.jd.view.binding.ViewClickBindings;

public class WithdrawBindingImpl extends WithdrawBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The views with these ids land in slots 9 and 10 of the bindings array; mapBindings fills
    // slots 0 to 8 with the other bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_amount_card, 9);
    sViewsWithIds.put(R.id.fl_bottom_btn, 10);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first pass.
   */
  private long mDirtyFlags = -1L;

  private final android.widget.RelativeLayout mboundView0;

  private final android.widget.TextView mboundView1;

  private final android.widget.TextView mboundView3;

  private final android.widget.TextView mboundView4;

  public WithdrawBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Collects the layout's views into an 11-slot array, indexed as used by the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private WithdrawBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        );
    // Clears the tags mapBindings used to find each view. setRootTag then links the root to this
    // binding, and invalidateAll makes the first pass write every view.
    this.withdrawButton.setTag(null);
    this.increaseLayout.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.creditText.setTag(null);
    this.increaseText.setTag(null);
    this.withdrawText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs because 0x10 lies in every mask executeBindings tests (0x14,
        // 0x18, 0x11, 0x12), so this one bit covers any pending per-variable bits.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Routes a variable id to the setter that notifies with the same id; an unknown id changes
    // nothing and returns false.
    boolean variableSet = true;
    if (14 == variableId) {
        setWithdrawClickCmd((im.fenqi.common.action.ValueAction<android.view.View>) variable);
    }
    else if (3 == variableId) {
        setIncreaseClickCmd((im.fenqi.common.action.ValueAction<android.view.View>) variable);
    }
    else if (4 == variableId) {
        setPageInfo((im.fenqi.jd.model.JdHomePageInfo) variable);
    }
    else if (8 == variableId) {
        setShowIncrease((boolean) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
}

  @Override
  public void setWithdrawClickCmd(im.fenqi.common.action.ValueAction<android.view.View> WithdrawClickCmd) {
    this.withdrawClickCmd = WithdrawClickCmd;
    synchronized(this) {
        // The lock matches executeBindings, which reads and clears the mask under the same
        // monitor, so a bit set during a pass is not lost.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Override
  public void setIncreaseClickCmd(im.fenqi.common.action.ValueAction<android.view.View> IncreaseClickCmd) {
    this.increaseClickCmd = IncreaseClickCmd;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setPageInfo(im.fenqi.jd.model.JdHomePageInfo PageInfo) {
    this.pageInfo = PageInfo;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setShowIncrease(boolean ShowIncrease) {
    this.showIncrease = ShowIncrease;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered (the local field count passed up
    // is 0).
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshot and clear under the lock, so a setter called while views are being updated sets
        // a fresh bit for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String creditTextInteger1 = null;
    double pageInfoAvailableCreditV = 0.0;
    java.lang.String pageInfoBtnDesc = null;
    java.lang.String pageInfoLoanHint = null;
    double increaseInfoResultValue = 0.0;
    java.lang.String pageInfoLoanTip = null;
    java.lang.String creditTextInteger = null;
    im.fenqi.common.action.ValueAction<android.view.View> withdrawClickCmd = this.withdrawClickCmd;
    im.fenqi.common.action.ValueAction<android.view.View> increaseClickCmd = this.increaseClickCmd;
    im.fenqi.jd.model.JdHomePageInfo pageInfo = this.pageInfo;
    boolean showIncrease = this.showIncrease;
    boolean increaseInfoNotNull = false;
    im.fenqi.jd.model.IncreaseInfo increaseInfo = null;

    // Runs when the page info changed or on a full refresh. For example, availableCredit 1234.56
    // floors to 1234.0 and shows as "1234", and -0.5 floors to -1. A null pageInfo leaves the
    // strings null, shows "0" and takes the loanTip branch, which then stays null.
    if ((dirtyFlags & 0x14L) != 0) {



        if (pageInfo != null) {
            // read pageInfo.btnDesc
            pageInfoBtnDesc = pageInfo.getBtnDesc();
            // read pageInfo.loanHint
            pageInfoLoanHint = pageInfo.getLoanHint();
            // read pageInfo.increaseInfo
            increaseInfo = pageInfo.getIncreaseInfo();
            // read pageInfo.availableCredit
            pageInfoAvailableCreditV = pageInfo.getAvailableCredit();
        }


        // read increaseInfo != null
        increaseInfoNotNull = (increaseInfo) != (null);
        // read (Math.floor(pageInfo.availableCredit))
        double creditTextInteger1V = (java.lang.Math.floor(pageInfoAvailableCreditV));
        // whole part of the available credit as text
        creditTextInteger1 = (String.valueOf((int) (creditTextInteger1V)));

        if ((dirtyFlags & 0x14L) != 0) {
            if(increaseInfoNotNull) {

                // Records the tip source for later in this pass: 0x40 selects the formatted
                // increase tip and 0x20 selects the page's loanTip.
                dirtyFlags |= 0x40L;
            }

            else {

                dirtyFlags |= 0x20L;
            }
        }
    }


    java.lang.String increaseTipTextJavaLangStringInCreaseTipsFormatIncreaseInfoResultValu = null;
    if ((dirtyFlags & 0x18L) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {
                if(showIncrease) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
    }
    // Both visibilities are computed on every pass but applied only under mask 0x18. showIncrease
    // true gives the button GONE (8) and the increase row VISIBLE, and false gives the reverse, so
    // exactly one of the two shows.
    int withdrawButtonVisibile = 0;
    int increaseLayoutVisibile = 0;
    // read showIncrease ? View.GONE : View.VISIBLE
    if(showIncrease) {

        withdrawButtonVisibile=  8;
    }
    else {

        withdrawButtonVisibile=  View.VISIBLE;
    }
    // read showIncrease ? View.VISIBLE : View.GONE
    if(showIncrease) {

        increaseLayoutVisibile=  View.VISIBLE;
    }
    else {

        increaseLayoutVisibile=  8;
    }


    // Reached only when increaseInfo was non-null above; resultValue goes as a double argument
    // into the increase_tips_format resource string.
    if ((dirtyFlags & 0x40L) != 0) {
        // read increaseInfo.resultValue
        if (increaseInfo != null) {
            increaseInfoResultValue = increaseInfo.getResultValue();
        }

        increaseTipTextJavaLangStringInCreaseTipsFormatIncreaseInfoResultValu = this.mboundView4.getResources().getString(R.string.increase_tips_format, increaseInfoResultValue);
    }
    // Reached only when increaseInfo is null; the value stays null when pageInfo is also null.
    if ((dirtyFlags & 0x20L) != 0) {

            if (pageInfo != null) {
                // read pageInfo.loanTip
                pageInfoLoanTip = pageInfo.getLoanTip();
            }
    }
    // mboundView4 therefore shows the formatted increase tip when increase info exists and the
    // loan tip otherwise.
    if ((dirtyFlags & 0x14L) != 0) {

            if(increaseInfoNotNull) {
                creditTextInteger = increaseTipTextJavaLangStringInCreaseTipsFormatIncreaseInfoResultValu;
            }
            else {
                creditTextInteger = pageInfoLoanTip;
            }
    }

    // The button and withdrawText both show btnDesc, mboundView1 shows the loan hint, creditText
    // shows the whole-number credit, and mboundView3 receives whether increase info exists.
    if ((dirtyFlags & 0x14L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.withdrawButton, pageInfoBtnDesc);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, pageInfoLoanHint);
        im.fenqi.common.binding.view.ViewBindings.isVisible(this.mboundView3, increaseInfoNotNull);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, creditTextInteger);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditText, creditTextInteger1);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.withdrawText, pageInfoBtnDesc);
    }
    if ((dirtyFlags & 0x18L) != 0) {

        this.withdrawButton.setVisibility(withdrawButtonVisibile);
        this.increaseLayout.setVisibility(increaseLayoutVisibile);
    }
    // The button and withdrawText share one withdraw command, rebound when that command changes or
    // on a full refresh.
    if ((dirtyFlags & 0x11L) != 0) {

        ViewClickBindings.onClickCommand(this.withdrawButton, withdrawClickCmd, true, null, null, null);
        ViewClickBindings.onClickCommand(this.withdrawText, withdrawClickCmd, true, null, null, null);
    }
    // Only increaseText gets the increase command; increaseLayout itself receives no click binding
    // here.
    if ((dirtyFlags & 0x12L) != 0) {

        ViewClickBindings.onClickCommand(this.increaseText, increaseClickCmd, true, null, null, null);
    }
  }
}
