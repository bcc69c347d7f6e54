/*
 * Lets subclasses report view clicks to an optional global listener, tagged with the subclass's
 * simple class name. The listener is cleared in onPause, so a caller must set it again after every
 * pause for later clicks to be reported.
 */
package im.fenqi.jd.fragment.dialog;

import android.view.View;

public class CustomDialogFragment extends FixDialogFragment{

    private ViewClickListener globalClickListener;

    public ViewClickListener getGlobalClickListener() {
        return globalClickListener;
    }

    public void onGlobalClick(View view) {
        ViewClickListener listener = getGlobalClickListener();
        if (listener != null) {
            listener.onClick(getClass().getSimpleName(), null, view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setGlobalClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        isHidden();
    }

    public void setGlobalClickListener(ViewClickListener globalClickListener) {
        this.globalClickListener = globalClickListener;
    }
}
