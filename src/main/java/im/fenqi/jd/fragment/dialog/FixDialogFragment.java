package im.fenqi.jd.fragment.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. show() no longer throws when the host has already saved its state:
 * the dialog is then added with a state-loss commit.
 */
public class FixDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // The failed commit was never queued, so adding again here shows the dialog once.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }
}
