/*
 * Shows a title-less loading dialog with no dimming, whose animated image starts when the view is
 * created. The dialog itself is never cancelable; when built with cancelable true, onKey counts
 * back-key events and cancels it itself. Both cancel and dismiss are forwarded to an optional
 * ProgressListener.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import im.fenqi.jd.R;
import im.fenqi.jd.rx.RxUtils;

public class ProgressDialog extends FixDialogFragment  implements DialogInterface.OnKeyListener {

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    /**
     * Back-key events seen so far; reset to 0 by the timer started on the first event and on
     * cancel.
     */
    private int keyPressCount;
    private ProgressDialog.ProgressListener listener;
    /**
     * True only when newInstance(true) supplied the argument; the no-argument factory leaves it
     * false, so back then never cancels.
     */
    private boolean cancelable;

    public interface ProgressListener {
        void onCancel();

        void onDismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ProgressDialog);

        Bundle args = getArguments();
        if (args != null) {
            this.cancelable = args.getBoolean("cancelable", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Touch and the built-in back handling never cancel; the counting in onKey is the only
        // cancel path.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(false);

        dialog.setOnKeyListener(this);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_progress, container, false);

        ImageView ivProgress = (ImageView) view.findViewById(R.id.progress);

        // The layout's image drawable must be an AnimationDrawable, or this cast fails.
        AnimationDrawable animation = (AnimationDrawable)ivProgress.getDrawable();
        animation.start();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A cancel from onKey reaches onCancel and then this method, so a listener gets onCancel
        // followed by onDismiss.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean handled = false;
        // When cancelable, back events are counted, and both down and up events arrive here.
        // Counts 0 and 1 are consumed, and the next event resets the count and cancels the dialog.
        if (keyCode== KeyEvent.KEYCODE_BACK) {

            // Example: one press sends down then up, moving the count from 0 to 1 to 2; the next
            // press's down event finds 2, cancels, and returns false so that event is not
            // consumed. If the 2_000 timer fires first, the count restarts at 0.
            if (cancelable){

                int num = keyPressCount;

                if (num<2){

                    if (num==0){

                        RxUtils.timer(2_000L, aLong -> {
                            keyPressCount = 0;
                        } );
                    }

                    keyPressCount++;
                } else {

                    keyPressCount = 0;

                    dialog.cancel();

                    return handled;
                }
            }

            // 按下返回按钮
            handled =  true;
        }

        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Zero dim leaves the screen behind the spinner undarkened.
        attr.dimAmount = 0;
        window.setAttributes(attr);

    }

    public void setProgressDialogListener(ProgressDialog.ProgressListener listener) {
        this.listener = listener;
    }

    public static ProgressDialog newInstance(boolean cancelable){
        ProgressDialog dialog = new ProgressDialog();

        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        dialog.setArguments(args);

        return dialog;
    }
}
