/*
 * Builds a general message dialog with an optional title, an optional icon, content that may be
 * HTML, an OK button and an optional cancel button. ShowInfoBuilder collects the values, resolving
 * some from string resources through App.getInstance(), and writes them into an arguments bundle.
 * It also attaches both click listeners directly to the new instance. onCreateDialog parses the
 * bundle into ShowInfoArguments, and onCreateView uses those values to show or hide each view, so
 * onCreateDialog must run first. Either button dismisses before calling its listener, and the show
 * overloads avoid stacking a visible copy under one tag and toast the content when the host is
 * gone.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;

public class ShowInfoDialog extends CustomDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Null when there are no fragment arguments; onCreateView then returns the bare layout without
     * wiring any button.
     */
    private ShowInfoArguments arguments;
    /**
     * Both listeners live only on this instance; the bundle carries just the texts and flags.
     */
    private OnButtonClickListener positiveListener;
    private OnButtonClickListener negativeListener;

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
            arguments = new ShowInfoArguments(getArguments());
        if (arguments != null) {
            // With cancelable false, outside touches and cancel calls do not close the dialog.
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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window width.
        window.setLayout(-1, -2);
        View view = inflater.inflate(R.layout.fragment_common_dialog, container, false);
        if (arguments == null)
            return view;
        TextView titleTextView = view.findViewById(R.id.title);
        // A null or empty title hides the title view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(arguments.title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(arguments.title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        TextView infoTextView = view.findViewById(R.id.info);
        CharSequence content = arguments.content;
        if (!TextUtils.isEmpty(content)) {
            infoTextView.setVisibility(View.VISIBLE);
            if(arguments.reserved){ //居中
                infoTextView.setGravity(Gravity.CENTER);
            }
            // A String is parsed as HTML, so "<b>Hi</b>" shows a bold Hi, and text from
            // setContent(int) is a String and gets parsed too; any other CharSequence, such as
            // styled spans, is set as it is.
            if (content instanceof String) {
                infoTextView.setText(Html.fromHtml((String) content));
            } else {
                infoTextView.setText(content);
            }
        } else {
            infoTextView.setVisibility(View.GONE);
        }
        Button okButton = view.findViewById(R.id.btn_yes);
        // A null or empty text keeps the OK label from the layout.
        if (!TextUtils.isEmpty(arguments.okButtonText)) {
            okButton.setText(arguments.okButtonText);
        }
        okButton.setOnClickListener(v -> {
            // The dialog is dismissed first; with no listener the click just closes it.
            dismissAllowingStateLoss();
            if (positiveListener != null) {
                positiveListener.onClick();
            }
        });
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(arguments.cancelButtonText)) {
            cancelButton.setText(arguments.cancelButtonText);
        }
        View cancelDivider = view.findViewById(R.id.view_cancel_divider);
        // The cancel button and its divider are shown or hidden together; both are hidden by
        // default, because "showCancelBtn" defaults to false.
        if (arguments.showCancelButton) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelDivider.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            cancelDivider.setVisibility(View.GONE);
        }
        // The listener is attached even while the button is hidden, so it only matters once the
        // button is shown.
        cancelButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (negativeListener != null) {
                negativeListener.onClick();
            }
        });
        LinearLayout ll = view.findViewById(R.id.ll_content);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        // getInt gives 0 when "imgResId" is absent, which hides the icon; a positive id shows it
        // and raises the content's top padding from 30 dp to 70 dp to leave room for it.
        if(arguments.imageResId > 0){
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(arguments.imageResId);
            ll.setPadding(0, DensityUtils.dp2px(70), 0, 0);
        }else{
            ivIcon.setVisibility(View.GONE);
            ll.setPadding(0, DensityUtils.dp2px(30), 0, 0);
        }
        return view;
    }

    public void setNegativeButton(OnButtonClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveButton(OnButtonClickListener listener) {
        positiveListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || !(fragment instanceof ShowInfoDialog) || !fragment.isVisible()) {
            super.show(fragmentManager, tag);
        }
    }

    public void show(FragmentActivity activity, String tag) {
        if (!MiscUtils.hasDestroyed(activity)) {
            show(activity.getSupportFragmentManager(), tag);
        } else {
            // Content is read straight from the bundle rather than from the arguments field, so
            // the toast works even before onCreateDialog has run.
            if (getArguments() != null)
                ToastUtils.show(getArguments().getCharSequence("content"));
        }
    }

    public void show(Fragment fragment, String tag) {
        if (fragment.isAdded()) {
            show(fragment.getFragmentManager(), tag);
        } else {
            if (getArguments() != null)
                ToastUtils.show(getArguments().getCharSequence("content"));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key on both down and up, so back never closes the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private static class ShowInfoArguments {
        private String title;
        private CharSequence content;
        private String okButtonText;
        private String cancelButtonText;
        private boolean cancelable;
        private boolean showCancelButton;
        private boolean reserved;
        private int imageResId;

        /**
         * Missing keys give null texts, cancelable true, the cancel button hidden and an image id
         * of 0.
         */
        public ShowInfoArguments(Bundle bundle) {
            bundle.getString("type");
            title = bundle.getString("title");
            content = bundle.getCharSequence("content");
            okButtonText = bundle.getString("okBtnText");
            cancelButtonText = bundle.getString("cancelBtnText");
            cancelable = bundle.getBoolean("cancelable", true);
            showCancelButton = bundle.getBoolean("showCancelBtn", false);
            imageResId = bundle.getInt("imgResId");
        }

    }

    public static class ShowInfoBuilder {
        String type;
        String title;
        CharSequence content;
        String okButtonText;
        String cancelButtonText;
        OnButtonClickListener positiveListener;
        OnButtonClickListener negativeListener;
        boolean cancelable = true;
        boolean showCancelButton;
        int imageResId;

        /**
         * Each field is written to the bundle, nulls included; only the two listeners bypass it
         * and go straight onto the instance.
         */
        public ShowInfoDialog create() {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("title", title);
            bundle.putCharSequence("content", content);
            bundle.putString("okBtnText", okButtonText);
            bundle.putString("cancelBtnText", cancelButtonText);
            bundle.putBoolean("cancelable", cancelable);
            bundle.putBoolean("showCancelBtn", showCancelButton);
            bundle.putInt("imgResId",imageResId);
            ShowInfoDialog dialog = new ShowInfoDialog();
            dialog.setPositiveButton(positiveListener);
            dialog.setNegativeButton(negativeListener);
            dialog.setArguments(bundle);
            return dialog;
        }

        public ShowInfoBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ShowInfoBuilder setContent(@Nullable CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * The id is resolved at once through the application instance, giving a String that
         * onCreateView then parses as HTML.
         */
        public ShowInfoBuilder setContent(int contentId) {
            this.content = App.getInstance().getString(contentId);
            return this;
        }

        public ShowInfoBuilder setImgResId(int resId){
            this.imageResId = resId;
            return this;
        }

        /**
         * Either overload sets the cancel text and listener together, but the button stays hidden
         * unless setShowCancelBtn(true) is also called.
         */
        public ShowInfoBuilder setNegativeButton(@Nullable String text, @Nullable final OnButtonClickListener l) {
            cancelButtonText = text;
            negativeListener = l;
            return this;
        }

        public ShowInfoBuilder setNegativeButton(int resId, @Nullable final OnButtonClickListener l) {
            cancelButtonText = App.getInstance().getString(resId);
            negativeListener = l;
            return this;
        }

        public ShowInfoBuilder setPositiveButton(@Nullable String text, @Nullable final OnButtonClickListener l) {
            okButtonText = text;
            positiveListener = l;
            return this;
        }

        /**
         * The text is resolved immediately, so the bundle holds the finished string rather than
         * the resource id.
         */
        public ShowInfoBuilder setPositiveButton(int resId, @Nullable final OnButtonClickListener l) {
            okButtonText = App.getInstance().getString(resId);
            positiveListener = l;
            return this;
        }

        public ShowInfoBuilder setTextCenter(boolean center) {
            return this;
        }

        public ShowInfoBuilder setShowCancelBtn(boolean show) {
            this.showCancelButton = show;
            return this;
        }

        public ShowInfoBuilder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public ShowInfoBuilder setTitle(int resId) {
            this.title = App.getInstance().getString(resId);
            return this;
        }

        public ShowInfoBuilder setType(@Nullable String type) {
            this.type = type;
            return this;
        }
    }

    public interface OnButtonClickListener {
        void onClick();
    }

}
