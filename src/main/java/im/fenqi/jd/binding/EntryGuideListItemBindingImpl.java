/*
 * Fills an entry-guide list item from a RecommendProduct: the texts, the logo, the visibility of
 * the two labels and the start button's caption and click command. Each setter stores its value,
 * sets a bit in dirtyFlags and asks the library to schedule executeBindings. That method snapshots
 * and clears the mask, then updates only the view groups whose bits are set. Bit 0x1 marks the
 * product, 0x2 the click command and 0x4 a full invalidation, so the masks 0x5 and 0x6 each fire
 * on their own input or on invalidateAll.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.model.RecommendProduct;

public class EntryGuideListItemBindingImpl extends EntryGuideListItemBinding  {

    /**
     * Both are null: the layout includes no other binding layouts and has no views mapped by id
     * alone, so every view is found by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout rootLayout;
    private final ImageView logoImage;
    private final TextView nameText;
    private final TextView descText;
    private final TextView loanHintText;
    private final TextView loanText;

    // runtime flags
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 9-slot array, indices 0 to 8, with the tagged views,
     * which the private constructor then hands out.
     */
    public EntryGuideListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Slots 4, 5 and 8 go to the base class's public label1, label2 and startButton, and the rest
     * stay private here; localFieldCount 0 means no observable fields are ever registered.
     */
    private EntryGuideListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[8]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Each view's tag served only to locate it during mapBindings, so it is cleared once the
        // view is stored.
        this.rootLayout.setTag(null);
        this.logoImage = (android.widget.ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.descText = (android.widget.TextView) bindings[3];
        this.descText.setTag(null);
        this.loanHintText = (android.widget.TextView) bindings[6];
        this.loanHintText.setTag(null);
        this.loanText = (android.widget.TextView) bindings[7];
        this.loanText.setTag(null);
        this.label1.setTag(null);
        this.label2.setTag(null);
        this.startButton.setTag(null);
        // Stores this binding on the root view so a later bind on that view returns this instance.
        setRootTag(root);
        // Leaves dirtyFlags at 0x4, so the first executeBindings fills every view; the field's
        // initial -1 lasts only until this call.
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it in; since 0x4 is part of both the 0x5 and 0x6 masks, the
     * next pass refreshes every view regardless of which other bits were set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the mask, and true again after any
     * setter call.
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
        if (6 == variableId) {
            setRecommendProduct((im.fenqi.jd.model.RecommendProduct) variable);
        }
        else if (9 == variableId) {
            setStartClickCmd((im.fenqi.common.action.ValueAction<android.view.View>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecommendProduct(im.fenqi.jd.model.RecommendProduct RecommendProduct) {
        // Sets 0x1, read by the 0x5 group. requestRebind schedules executeBindings instead of
        // running it, so several setter calls in a row are handled by one pass.
        this.recommendProduct = RecommendProduct;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setStartClickCmd(im.fenqi.common.action.ValueAction<android.view.View> StartClickCmd) {
        // Sets 0x2, which only the click-wiring group (mask 0x6) tests, so changing the command
        // leaves texts and the logo untouched.
        this.startClickCmd = StartClickCmd;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and reset under the lock, so a setter that runs during this pass sets
        // fresh bits and requests another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both fields are read once into locals so every view in this pass sees the same product
        // and command.
        RecommendProduct recommendProduct = this.recommendProduct;
        ValueAction<View> startClickCmd = this.startClickCmd;
        int recommendProductLabel1EmptyViewGONEViewVISIBLE = 0;
        int recommendProductLabel2EmptyViewGONEViewVISIBLE = 0;
        java.lang.String recommendProductLogoUrl = null;
        java.lang.String recommendProductBtnDesc = null;
        java.lang.String recommendProductName = null;
        java.lang.String recommendProductLoanHint = null;
        java.lang.String recommendProductLabel1 = null;
        java.lang.String recommendProductLoan = null;
        boolean recommendProductLabel1Empty = false;
        boolean recommendProductLabel2Empty = false;
        java.lang.String recommendProductDesc = null;
        java.lang.String recommendProductLabel2 = null;

        // 0x5 means the product changed or everything was invalidated. A null product leaves every
        // string null, so both labels count as empty and become GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                    if (recommendProduct != null) {
                        // read recommendProduct.desc
                        recommendProductDesc = recommendProduct.getDesc();
                        // read recommendProduct.label1
                        recommendProductLabel1 = recommendProduct.getLabel1();
                        // read recommendProduct.loan
                        recommendProductLoan = recommendProduct.getLoan();
                        // read recommendProduct.name
                        recommendProductName = recommendProduct.getName();
                        // read recommendProduct.label2
                        recommendProductLabel2 = recommendProduct.getLabel2();
                        // read recommendProduct.btnDesc
                        recommendProductBtnDesc = recommendProduct.getBtnDesc();
                        // read recommendProduct.loanHint
                        recommendProductLoanHint = recommendProduct.getLoanHint();
                        // read recommendProduct.logoUrl
                        recommendProductLogoUrl = recommendProduct.getLogoUrl();
                    }

                    // read recommendProduct.label1 == null
                    recommendProductLabel1Empty = ((recommendProductLabel1) == (null));

                    // read recommendProduct.label2 == null
                    recommendProductLabel2Empty = ((recommendProductLabel2) == (null));

                // These bits, 0x8 to 0x40, are set only on the local copy, and nothing later in
                // this method tests them, so they do not change which views update.
                if((dirtyFlags & 0x5L) != 0) {
                    if(recommendProductLabel1Empty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(recommendProductLabel2Empty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // Only null hides a label: a label1 of "" is not null, so it stays VISIBLE
                    // with empty text, while a null label1 gives GONE.
                    if(recommendProductLabel1Empty) {
                            recommendProductLabel1EmptyViewGONEViewVISIBLE = View.GONE;
                    } else {
                            recommendProductLabel1EmptyViewGONEViewVISIBLE = View.VISIBLE;
                    }

                    if(recommendProductLabel2Empty) {
                            recommendProductLabel2EmptyViewGONEViewVISIBLE = View.GONE;
                    } else {
                            recommendProductLabel2EmptyViewGONEViewVISIBLE = View.VISIBLE;
                    }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // The logo URL goes to ImageBindings.setImageUri together with a mipmap resource; the
            // texts, including the start button's caption from btnDesc, are set in the same pass.
            im.fenqi.common.binding.imageview.ImageBindings.setImageUri(this.logoImage, recommendProductLogoUrl, R.mipmap.ic_pull_refresh);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, recommendProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, recommendProductDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loanHintText, recommendProductLoanHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loanText, recommendProductLoan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label1, recommendProductLabel1);
            this.label1.setVisibility(recommendProductLabel1EmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label2, recommendProductLabel2);
            this.label2.setVisibility(recommendProductLabel2EmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startButton, recommendProductBtnDesc);
        }
        // 0x6 means the command changed or everything was invalidated; the command is passed on
        // even when it is null.
        if ((dirtyFlags & 0x6L) != 0) {
            im.fenqi.jd.view.binding.ViewClickBindings.onClickCommand(this.startButton, startClickCmd, false, null, null, null);
        }
    }
}
