/*
 * Shows a one-button message dialog built from a title, a content text, a button label and a
 * cancelable flag. The Builder writes these into the fragment arguments, onCreateDialog parses
 * them into an Args object, and onCreateView reads that object to fill the layout, so views are
 * filled only when arguments were set. The confirm callback is kept in an instance field, not in
 * the arguments. The show overloads skip showing when a visible dialog with the same tag exists,
 * and toast the content when the host can no longer show fragments.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import im.fenqi.common.utils.ToastUtils;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;

public class NoServiceDialog extends CustomDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Parsed from the arguments in onCreateDialog, which the DialogFragment lifecycle runs before
     * onCreateView; it stays null when no arguments were set, and onCreateView then returns the
     * bare layout with no click handler.
     */
    private NoServiceDialog.Args args;
    /**
     * Set by the Builder through setPositiveButton; it lives only on this instance, so a copy the
     * system recreates from its arguments has no listener and the button then only dismisses.
     */
    private NoServiceDialog.ConfirmListener positiveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (getArguments() != null) {
            this.args = new Args(getArguments());
        }

        if (args != null) {
            // Cancelable governs touch-outside and the built-in back handling, but onKey swallows
            // back anyway, so with cancelable true only an outside touch closes the dialog.
            dialog.setCancelable(args.cancelable);

            dialog.setCanceledOnTouchOutside(args.cancelable);

            dialog.setOnKeyListener(this);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        // A transparent window background with a full-width, wrap-height layout lets the inflated
        // layout supply the visible background and span the screen width.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = inflater.inflate(R.layout.fragment_no_service_dialog, container, false);
        if (args == null) {
            return view;
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        String title = args.title;
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.info);
        CharSequence content = args.content;
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);

            if (args.centered) {
                // 居中显示文字
                tvContent.setGravity(Gravity.CENTER);
            }

            // Plain strings, including those resolved from resource ids by the Builder, are parsed
            // as HTML markup; any other CharSequence, such as a Spanned, is shown with its own
            // styling unchanged.
            if (content instanceof String) {
                tvContent.setText(Html.fromHtml((String) content));
            } else {
                tvContent.setText(content);
            }
        } else {
            tvContent.setVisibility(View.GONE);
        }

        Button btnConfirm = view.findViewById(R.id.btn_yes);

        // Without custom text the button keeps the label from the layout.
        if (!TextUtils.isEmpty(args.okBtnText)) {
            btnConfirm.setText(args.okBtnText);
        }
        btnConfirm.setOnClickListener(v -> {
            // Dismisses before calling back, with state loss allowed so a click arriving after the
            // host saved its state does not throw.
            dismissAllowingStateLoss();
            ConfirmListener listener = positiveListener;
            if (listener != null) {
                listener.onClick();
            }
        });

        return view;
    }

    public void setPositiveButton(NoServiceDialog.ConfirmListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment != null && fragment instanceof NoServiceDialog) {

            NoServiceDialog dialog = (NoServiceDialog) fragment;
            if (dialog.isVisible()) {return;}
        }

        super.show(manager, tag);
    }

    public void show(FragmentActivity activity, String tag) {

        // If the activity is destroyed, the content is shown as a toast instead. args is only
        // filled in onCreateDialog, so the toast reads the content from the arguments.
        if (!MiscUtils.hasDestroyed(activity)) {
            this.show(activity.getSupportFragmentManager(), tag);
        } else {
            if (getArguments() != null) {
                ToastUtils.show(new Args(getArguments()).content);
            }
        }
    }

    /**
     * Shows only while the host fragment is added, through its fragment manager; otherwise, like
     * the activity overload, the content from the arguments is toasted instead.
     */
    public void show(Fragment fragment, String tag) {

        if (fragment.isAdded()) {
            this.show(fragment.getFragmentManager(), tag);
        } else {
            if (getArguments() != null) {
                ToastUtils.show(new Args(getArguments()).content);
            }
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // 按下返回按钮
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    private static class Args {


        private String title;
        private CharSequence content;
        private String okBtnText;
        private boolean centered;
        private boolean cancelable;

        /**
         * Reads the keys written by Builder.create; cancelable falls back to true when the key is
         * absent, and the other values fall back to null.
         */
        public Args(Bundle bundle) {

            bundle.getString("type");
            this.title = bundle.getString("title");
            this.content = bundle.getCharSequence("content");
            this.okBtnText = bundle.getString("okBtnText");
            this.cancelable = bundle.getBoolean("cancelable", true);
        }
    }

    /**
     * Collects settings in plain fields, all null except cancelable, which starts true; create
     * copies them into a fresh argument Bundle so they survive recreation, while the listener goes
     * to the instance directly.
     */
    public static class Builder {

        String type;

        String title;
        CharSequence content;
        String okBtnText;
        ConfirmListener listener;
        boolean cancelable = true;

        public NoServiceDialog create() {

            Bundle args = new Bundle();
            args.putString("type", this.type);
            args.putString("title", this.title);
            args.putCharSequence("content", this.content);
            args.putString("okBtnText", this.okBtnText);
            args.putBoolean("cancelable", this.cancelable);

            NoServiceDialog dialog = new NoServiceDialog();
            dialog.setPositiveButton(listener);
            dialog.setArguments(args);

            return dialog;
        }

        public NoServiceDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public NoServiceDialog.Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public NoServiceDialog.Builder setPositiveButton(String okBtnText, NoServiceDialog.ConfirmListener listener) {
            this.okBtnText = okBtnText;
            this.listener = listener;
            return this;
        }

        public NoServiceDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }


        public NoServiceDialog.Builder setContent(@StringRes int resId) {
            // Resolves the text at once through the application instance, so the stored content is
            // a String and is later rendered as HTML.
            this.content = App.getInstance().getString(resId);
            return this;
        }


        public NoServiceDialog.Builder setTitle(@StringRes int resId) {
            this.title = App.getInstance().getString(resId);
            return this;
        }

        public NoServiceDialog.Builder setPositiveButton(@StringRes int resId,
                                                         NoServiceDialog.ConfirmListener listener) {
            this.okBtnText = App.getInstance().getString(resId);
            this.listener = listener;
            return this;
        }

        public NoServiceDialog.Builder setTextCenter(boolean textCenter) {

            return this;
        }

    }

    /**
     * Called after the confirm button has requested dismissal; it takes no arguments.
     */
    public interface ConfirmListener {

        void onClick();
    }

}
