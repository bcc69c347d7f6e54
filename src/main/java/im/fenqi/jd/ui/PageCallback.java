/*
 * Callbacks for page start, page end, page events with extras, and re-login.
 */
package im.fenqi.jd.ui;

import android.os.Bundle;

import im.fenqi.module.js.model.LoginArgs;

public interface PageCallback {

    void onPageStart();
    void onPageEnd();
    void onPageEvent(int lifecycleEventType, Bundle extra);
    void onReLogin(LoginArgs args);

}
