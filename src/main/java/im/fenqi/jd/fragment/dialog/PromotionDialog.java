/*
 * Shows an image dialog that the user taps to follow a promotion. The Builder puts the target URL
 * into the arguments and hands the image Drawable straight to the instance; onCreateView wires the
 * image only when arguments exist. A tap dismisses, notifies the optional ClickListener and, when
 * the URL is non-empty, opens it through SingleActivity. An outside touch cancels it, while back
 * does not.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.SingleActivity;

public class PromotionDialog extends FixDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Set only by Builder.create and not stored in the arguments, so an instance recreated by the
     * system shows no image.
     */
    private Drawable drawable;
    private ClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Touching outside closes the dialog, while onKey still swallows back.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnKeyListener(this);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = inflater.inflate(R.layout.fragment_promotion_dialog, container, false);
        Bundle arguments = getArguments();
        if (arguments!=null){

            ImageView imageView = view.findViewById(R.id.iv);
            imageView.setImageDrawable(drawable);

            // Read once here and captured by the click handler; a null or empty value means a tap
            // only dismisses and notifies.
            String directUrl = arguments.getString("directUrl");

            imageView.setOnClickListener(v -> {
                // Dismissal and callback come before navigation, so the listener runs even when
                // there is no URL.
                dismissAllowingStateLoss();


                if (this.listener != null) {

                    listener.onClick();
                }

                if (!TextUtils.isEmpty(directUrl)){
                    SingleActivity.load(getContext(), directUrl);
                }
            });
        }

        return view;
    }

    public void setPositiveButton(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment != null && fragment instanceof PromotionDialog) {

            PromotionDialog dialog = (PromotionDialog) fragment;
            if (dialog.isVisible()) {return;}
        }

        super.show(manager, tag);
    }

    /**
     * A destroyed activity skips showing without any log or fallback.
     */
    public void show(FragmentActivity activity, String tag) {

        if (!MiscUtils.hasDestroyed(activity)) {
            this.show(activity.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Requires the host fragment to be visible, a stricter check than being added; otherwise
     * nothing happens.
     */
    public void show(Fragment fragment, String tag) {

        if (fragment.isVisible()) {
            this.show(fragment.getFragmentManager(), tag);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // 按下返回按钮
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    public static class Builder {

        Drawable drawable;
        String alertUrl;
        String directUrl;


        /**
         * Both URLs go into the arguments, which the framework keeps across recreation, but the
         * drawable is assigned to the field directly.
         */
        public PromotionDialog create() {

            Bundle args = new Bundle();

            args.putString("directUrl", this.directUrl);

            args.putString("alertUrl", this.alertUrl);

            PromotionDialog dialog = new PromotionDialog();
            dialog.setArguments(args);
            dialog.drawable = this.drawable;


            return dialog;
        }

        public PromotionDialog.Builder setAlertUrl(String alertUrl) {
            this.alertUrl = alertUrl;
            return this;
        }

        public PromotionDialog.Builder setDirectUrl(String directUrl) {
            this.directUrl = directUrl;
            return this;
        }

        public PromotionDialog.Builder setDrawable(Drawable drawable) {

            this.drawable = drawable;
            return this;
        }
    }

    /**
     * Invoked with no arguments after a tap on the image has requested dismissal.
     */
    public interface ClickListener {

        void onClick();
    }
}
