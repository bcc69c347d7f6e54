/*
 * Keeps the login form and its LoginViewModel in sync in both directions, using a bitmask of
 * pending changes. Model-side writes, such as setViewModel or a change to one of the model's
 * observables, only set bits in mDirtyFlags and request a rebind. executeBindings later snapshots
 * and clears the mask and touches only the views whose bits are set. Going the other way, four
 * inverse listeners copy text and checkbox state from the widgets back into the model's
 * observables. Those listeners are attached only on passes triggered by invalidateAll, which the
 * constructor performs, and each one reads the current view model at the moment it fires.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import im.fenqi.common.action.ValueAction;
import im.fenqi.common.binding.checkbox.CheckBoxBindings;
import im.fenqi.common.binding.textview.TextBindings;
import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;
import im.fenqi.jd.api.config.ClickEffectStyles;
import im.fenqi.jd.ui.login.LoginViewModel;
import im.fenqi.jd.view.binding.ViewClickBindings;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that carry an id but no binding expression get slots 13 to 15 in the bindings
        // array, after the root at 0 and the twelve bound views at 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_main, 13);
        sViewsWithIds.put(R.id.layout_captcha, 14);
        sViewsWithIds.put(R.id.layout_password, 15);
    }

    @NonNull
    private final NestedScrollView scrollView;
    // inverse binding
    private InverseBindingListener rememberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Fires when agreementCheck changes state and copies its checked value into
            // viewModel.agreed; nothing is written while the model or that field is null.
            boolean isChecked = agreementCheck.isChecked();
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelAgreed = viewModel.agreed;
                if (viewModelAgreed != null) {
                    viewModelAgreed.set(isChecked);
                }
            }
        }
    };
    /**
     * Copies the account field's text into viewModel.phone after each edit. That change sets bit
     * 0x1, so the next pass writes the same text back, which the text adapter skips when it
     * already matches.
     */
    private InverseBindingListener accountWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String accountEditGetTextString = TextViewBindingAdapter.getTextString(accountEdit);
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelPhone = viewModel.phone;
                if (viewModelPhone != null) {
                    viewModelPhone.set(accountEditGetTextString);
                }
            }
        }
    };
    /**
     * Same pattern for the password field into viewModel.password; with a null model the edit is
     * simply dropped.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordEditGetTextString = TextViewBindingAdapter.getTextString(passwordEdit);
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelPassword = viewModel.password;
                if (viewModelPassword != null) {
                    viewModelPassword.set(passwordEditGetTextString);
                }
            }
        }
    };
    /**
     * Same pattern for the captcha field into viewModel.captcha.
     */
    private InverseBindingListener captchaWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String captchaEditGetTextString = TextViewBindingAdapter.getTextString(captchaEdit);
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelCaptcha = viewModel.captcha;
                if (viewModelCaptcha != null) {
                    viewModelCaptcha.set(captchaEditGetTextString);
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills a 16-slot array with the tagged views and the
     * three id-only views listed above.
     */
    public ActivityLoginBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 4 as the local field count because onFieldChange tracks four observables: phone,
     * password, captcha and agreed.
     */
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (Button) bindings[12]
                , (CaptchaTimerLayout) bindings[5]
                , (CheckBox) bindings[7]
                , (CheckBox) bindings[9]
                , (EditText) bindings[3]
                , (EditText) bindings[4]
                , (EditText) bindings[6]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
        );
        // The layout-time binding tags have served their purpose once the views are captured, so
        // each is cleared; the root is tagged separately by setRootTag below.
        this.loginButton.setTag(null);
        this.captchaTimer.setTag(null);
        this.agreementCheck.setTag(null);
        this.rememberCheck.setTag(null);
        this.accountEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.captchaEdit.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.sendCaptchaView.setTag(null);
        this.registerView.setTag(null);
        this.agreementView.setTag(null);
        this.helpView.setTag(null);
        this.serviceView.setTag(null);
        setRootTag(root);
        // The field initializer left mDirtyFlags at -1, but invalidateAll replaces it with 0x20,
        // so the first pass reads every field and also attaches the inverse listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again whenever a setter
            // or an observable change sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 13 is recognised; any other id leaves the binding untouched and returns
        // false.
        if (13 == variableId) {
            setViewModel((im.fenqi.jd.ui.login.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable im.fenqi.jd.ui.login.LoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x10 covers the whole model: every field is re-read and re-registered and every
            // command is reapplied. OR-ing keeps any bits already pending.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // Overwrites rather than ORs, because 0x20 alone already enters every block in
        // executeBindings.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local field ids match the slots given to updateRegistration: 0 phone, 1 password,
        // 2 captcha, 3 agreed. An unknown id returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPhone((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelCaptcha((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelAgreed((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelPhone(ObservableField<String> ViewModelPhone, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1; returning true tells the base class to schedule a
            // rebind, while any other id is ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCaptcha(ObservableField<String> ViewModelCaptcha, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelAgreed(ObservableBoolean ViewModelAgreed, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing the mask under the lock means changes that arrive during this
        // pass set fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        // field declarations
        ValueAction<View> dataOnCaptchaModeClick;
        ValueAction<View> dataOnPasswordModeClick;
        TextView.OnEditorActionListener dataEditorActionListener;
        ValueAction<View> dataOnLoginClick;
        ValueAction<View> dataOnSendCodeClick;
        ValueAction<Boolean> dataOnPasswordVisibleChanged;
        boolean dataAgreedGet;
        String dataCaptchaGet;
        String dataPasswordGet;
        String dataPhoneGet;

        // 0x3f is the union of all six bits. Each sub-block tests its field's own bit together
        // with 0x30, so a new model or a full invalidate refreshes everything.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Commands are read without registering for changes, so they are picked up only when
            // the model itself changes or on a full pass. With a null model they all become null
            // and are handed to the adapters as null.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel commands
                dataOnPasswordModeClick = viewModel.onPasswordModeClick;
                dataOnCaptchaModeClick = viewModel.onCaptchaModeClick;
                dataOnPasswordVisibleChanged = viewModel.onPasswordVisibleChanged;
                dataOnSendCodeClick = viewModel.onSendCodeClick;
                dataOnLoginClick = viewModel.onLoginClick;
                dataEditorActionListener = viewModel.editorActionListener;
            } else {
                dataOnPasswordModeClick = null;
                dataOnCaptchaModeClick = null;
                dataOnSendCodeClick = null;
                dataOnLoginClick = null;
                dataEditorActionListener = null;
                dataOnPasswordVisibleChanged = null;
            }
            // Example: after an edit sets phone, dirtyFlags is 0x1. 0x1 & 0x31 is non-zero, so
            // phone is re-read and re-registered. 0x1 & 0x30 is zero, so no click command is
            // touched.
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel.phone
                ObservableField<String> viewModelPhone = viewModel != null ? viewModel.phone : null;
                // Registering slot 0 moves the listener from any previous phone observable to this
                // one, or drops it when the model is null.
                updateRegistration(0, viewModelPhone);
                dataPhoneGet = viewModelPhone != null ? viewModelPhone.get() : null;
            } else {
                dataPhoneGet = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // read viewModel.password
                ObservableField<String> viewModelPassword = viewModel != null ? viewModel.password : null;
                updateRegistration(1, viewModelPassword);
                dataPasswordGet = viewModelPassword != null ? viewModelPassword.get() : null;
            } else {
                dataPasswordGet = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read viewModel.captcha
                ObservableField<String> viewModelCaptcha = viewModel != null ? viewModel.captcha : null;
                updateRegistration(2, viewModelCaptcha);
                dataCaptchaGet = viewModelCaptcha != null ? viewModelCaptcha.get() : null;
            } else {
                dataCaptchaGet = null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // read viewModel.agreed
                ObservableBoolean viewModelAgreed = viewModel != null ? viewModel.agreed : null;
                updateRegistration(3, viewModelAgreed);
                // A missing model or agreed field reads as unchecked.
                dataAgreedGet = viewModelAgreed != null ? viewModelAgreed.get() : false;
            } else {
                dataAgreedGet = false;
            }
        } else {
            dataEditorActionListener = null;
            dataPhoneGet = null;
            dataOnCaptchaModeClick = null;
            dataPasswordGet = null;
            dataOnSendCodeClick = null;
            dataOnLoginClick = null;
            dataOnPasswordVisibleChanged = null;
            dataAgreedGet = false;
            dataCaptchaGet = null;
            dataOnPasswordModeClick = null;
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // Click commands and editor-action listeners are reapplied together; the password and
            // captcha fields share one editor-action listener.
            ViewClickBindings.onClickCommand(loginButton, dataOnLoginClick, false, null, null, null);
            ViewClickBindings.onClickCommand(captchaTimer, dataOnSendCodeClick, false, null, null, null);
            // rememberCheck forwards its checked changes to onPasswordVisibleChanged.
            CheckBoxBindings.setCheckedChanged(rememberCheck, dataOnPasswordVisibleChanged);
            TextBindings.setOnEditorActionListener(passwordEdit, dataEditorActionListener);
            TextBindings.setOnEditorActionListener(captchaEdit, dataEditorActionListener);
            ViewClickBindings.onClickCommand(sendCaptchaView, dataOnCaptchaModeClick, false, null, null, null);
            ViewClickBindings.onClickCommand(registerView, dataOnPasswordModeClick, false, null, null, null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            CompoundButtonBindingAdapter.setChecked(agreementCheck, dataAgreedGet);
        }
        // Runs only when invalidateAll set 0x20. The inverse listeners and the three fixed click
        // styles do not depend on the model, so a model change does not rebind them.
        if ((dirtyFlags & 0x20L) != 0) {
            CompoundButtonBindingAdapter.setListeners(agreementCheck, null, rememberListener);
            TextViewBindingAdapter.setTextWatcher(accountEdit, null, null, null, accountWatcher);
            TextViewBindingAdapter.setTextWatcher(passwordEdit, null, null, null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(captchaEdit, null, null, null, captchaWatcher);
            // These three views get no command, only a ClickEffectStyles value.
            ViewClickBindings.onClickCommand(agreementView, null, false, null, null, ClickEffectStyles.AGREEMENT);
            ViewClickBindings.onClickCommand(helpView, null, false, null, null, ClickEffectStyles.HELP);
            ViewClickBindings.onClickCommand(serviceView, null, false, null, null, ClickEffectStyles.SERVICE);
        }
        // Each field's text is written only when its own bit or a model-wide bit is set, so an
        // edit in one field does not rewrite the other two.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(accountEdit, dataPhoneGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(captchaEdit, dataCaptchaGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(passwordEdit, dataPasswordGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.password
        flag 2 (0x4L): viewModel.captcha
        flag 3 (0x8L): viewModel.agreed
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
