/*
 * Shows a confirmation dialog whose OK button only acts once the user has ticked a checkbox. When
 * it acts, it dismisses the dialog and then notifies an optional listener. The nested builder puts
 * the button text into an arguments bundle. onCreateDialog parses that bundle into a
 * RecommendProductsArguments holder, and onCreateView reads the holder to set up the view, so
 * onCreateDialog has to run first. The show overloads avoid stacking a second visible copy under
 * one tag and fall back to a toast when the host is gone.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import im.fenqi.common.utils.MiscUtils;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;

public class RecommendProductsDialog extends CustomDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Filled from the fragment arguments in onCreateDialog and null when no arguments were set; in
     * that case the layout is returned with no text or click handling.
     */
    private RecommendProductsArguments arguments;

    /**
     * Held only on this instance, not in the arguments bundle.
     */
    private OnConfirmListener positiveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (getArguments() != null)
            arguments = new RecommendProductsArguments(getArguments());
        if (arguments != null) {
            // With cancelable false, neither an outside touch nor a cancel call closes the dialog;
            // the builder never stores "cancelable", so its dialogs read the default true.
            dialog.setCancelable(arguments.cancelable);
            dialog.setCanceledOnTouchOutside(arguments.cancelable);
            // Installed only when arguments exist; onKey then consumes the back key.
            dialog.setOnKeyListener(this);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window width and
        // wraps its height.
        window.setLayout(-1, -2);
        View view = inflater.inflate(R.layout.fragment_recommed_products_dialog, container, false);
        if (arguments == null)
            return view;

        final CheckBox checkbox = view.findViewById(R.id.check_box);
        final Button okButton = view.findViewById(R.id.btn_yes);

        // A null or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(arguments.okButtonText)) {
            okButton.setText(arguments.okButtonText);
        }

        okButton.setOnClickListener(v -> {
            // While the box is unchecked a click does nothing and the dialog stays open; once
            // checked, dismissal happens before the callback.
            if (checkbox.isChecked()){  //判断checkbox是否被选择
                dismissAllowingStateLoss();
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            }
        });
        return view;
    }

    public void setPositiveButton(OnConfirmListener listener) {
        positiveListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Showing is skipped only when a visible RecommendProductsDialog already sits under this
        // tag; an invisible one, or another fragment type with the same tag, does not block it.
        if (fragment == null || !(fragment instanceof RecommendProductsDialog) || !fragment.isVisible()) {
            super.show(fragmentManager, tag);
        }
    }

    public void show(FragmentActivity activity, String tag) {
        if (!MiscUtils.hasDestroyed(activity)) {
            show(activity.getSupportFragmentManager(), tag);
        } else {
            // arguments is set only in onCreateDialog, so the toast appears only for a dialog
            // created before; otherwise nothing is shown.
            if (arguments != null)
                ToastUtils.show(arguments.content);
        }
    }

    public void show(Fragment fragment, String tag) {
        if (fragment.isAdded()) {
            show(fragment.getFragmentManager(), tag);
        } else {
            if (arguments != null)
                ToastUtils.show(arguments.content);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key on both down and up consumes it, so back never closes
        // the dialog, even when cancelable.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private static class RecommendProductsArguments {
        private CharSequence content;

        private String okButtonText;

        private boolean cancelable;

        public RecommendProductsArguments(Bundle bundle) {
            content = bundle.getCharSequence("content");
            okButtonText = bundle.getString("okBtnText");
            cancelable = bundle.getBoolean("cancelable", true);
        }
    }

    public static class RecommendProductsBuilder {
        String okButtonText;
        OnConfirmListener positiveListener;

        /**
         * Only the OK text goes into the bundle; the listener is set directly on the new instance.
         */
        public RecommendProductsDialog create() {
            Bundle bundle = new Bundle();
            bundle.putString("okBtnText", okButtonText);
            RecommendProductsDialog dialog = new RecommendProductsDialog();
            dialog.setPositiveButton(positiveListener);
            dialog.setArguments(bundle);
            return dialog;
        }

        public RecommendProductsBuilder setPositiveButton(@Nullable String text, @Nullable final OnConfirmListener l) {
            okButtonText = text;
            positiveListener = l;
            return this;
        }
    }

    public interface OnConfirmListener {
        void onClick();
    }
}
