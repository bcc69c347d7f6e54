/*
 * Asks for a six-character password in a dialog that cannot be cancelled. A text watcher keeps the
 * confirm button enabled only while the field holds exactly six characters. A throttled confirm
 * click dismisses the dialog and passes the typed text to the listener. Subclasses reuse the
 * listener and button fields.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;

import im.fenqi.jd.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class InputDialog extends CustomDialogFragment implements TextWatcher {

    protected PasswordInputListener passwordListener;
    protected Button confirmButton;
    private EditText passwordField;

    /**
     * The listener is kept only in a field and is not saved, so after a recreation confirming only
     * dismisses.
     */
    public static InputDialog newInstance( PasswordInputListener passwordInputListener) {
        InputDialog fragment = new InputDialog();
        fragment.setOnClickListener(passwordInputListener);
        return fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = passwordField.getText().toString();
        // With "12345" the button stays disabled, with "123456" it is enabled, and a seventh
        // character disables it again.
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            // The button is looked up only after the watcher is added, hence the null checks.
            if (confirmButton != null) confirmButton.setEnabled(false);
        } else {
            if (confirmButton != null) confirmButton.setEnabled(true);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_dialog, container, false);
        passwordField = (EditText) view.findViewById(R.id.password);
        passwordField.addTextChangedListener(this);
        confirmButton = (Button) view.findViewById(R.id.btn_action);
        RxView.clicks(confirmButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // dialog already closing.
                    dismissAllowingStateLoss();
                    if (passwordListener != null) {
                        passwordListener.onPasswordInput(passwordField.getText().toString());
                    }
                }, Throwable::printStackTrace);
        // The field starts empty, so confirm starts disabled until the watcher sees six
        // characters.
        confirmButton.setEnabled(false);
        return view;
    }

    public void setOnClickListener(PasswordInputListener onClickListener) {
        this.passwordListener = onClickListener;
    }

    public interface PasswordInputListener {
        void onPasswordInput(String password);
    }
}
