/*
 * Callback for a view click that also carries a type string and an id string.
 */
package im.fenqi.jd.fragment.dialog;

import android.view.View;

public interface ViewClickListener {
    public void onClick(String type, String id, View view);
}
