/*
 * Replaces the parent's plain text field with a grid password view whose height is its width
 * divided by the cell count, so each cell is square. The cell count is kept in the arguments so it
 * survives recreation. This class builds its own view without calling the parent's onCreateView,
 * so the parent's text watcher is never attached. The grid's change listener enables confirm
 * instead, and a throttled confirm passes the grid's password to the inherited listener.
 */
package im.fenqi.jd.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;
import com.jungly.gridpasswordview.GridPasswordView;

import im.fenqi.jd.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class InputPasswordDialog extends InputDialog {

    private int cellCount;
    private GridPasswordView passwordView;

    public static InputPasswordDialog newInstance(int cellCount, PasswordInputListener passwordInputListener) {
        InputPasswordDialog fragment = new InputPasswordDialog();
        fragment.cellCount = cellCount;
        // A brand-new fragment usually has no arguments, so a new Bundle is created. Storing the
        // count there matters because the field is reset when the system recreates the fragment.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt("cellCount", cellCount);
        fragment.setArguments(args);
        fragment.setOnClickListener(passwordInputListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field value is the fallback when the argument is missing.
            cellCount = getArguments().getInt("cellCount", cellCount);
        }
        View view = inflater.inflate(R.layout.fragment_input_pwd, container, false);
        GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.password);
        this.passwordView = passwordView;
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Confirm is enabled only at exactly six characters, whatever the cell count.
                boolean enabled = !TextUtils.isEmpty(psw) && psw.length() == 6;
                confirmButton.setEnabled(enabled);
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        passwordView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, on the first layout, when the grid's real width is known.
                passwordView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 600 px width with 6 cells gives a 100 px height, so each cell is
                // 100 by 100.
                int height = passwordView.getWidth() / cellCount;
                ViewGroup.LayoutParams params = passwordView.getLayoutParams();
                params.height = height;
                params.width = passwordView.getWidth();
                passwordView.setLayoutParams(params);
                // Focusing after sizing lets typing go to the grid straight away.
                passwordView.requestFocusFromTouch();
            }
        });
        confirmButton = (Button) view.findViewById(R.id.btn_action);
        RxView.clicks(confirmButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    dismissAllowingStateLoss();
                    if (passwordListener != null) {
                        passwordListener.onPasswordInput(passwordView.getPassWord());
                    }
                }, Throwable::printStackTrace);
        confirmButton.setEnabled(false);
        return view;
    }
}
