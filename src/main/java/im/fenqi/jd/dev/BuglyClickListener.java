/*
 * Shared click listener; every click throws a NullPointerException through
 * DebugActivity.crashForBuglyTest.
 */
package im.fenqi.jd.dev;

import android.view.View;

public final class BuglyClickListener implements View.OnClickListener {

    public static final BuglyClickListener instance = new BuglyClickListener();

    private BuglyClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DebugActivity.crashForBuglyTest(view);
    }
}
