/*
 * Single shared web door callback with no state of its own, which DebugTools.init registers with
 * DoraemonKit.
 */
package im.fenqi.jd.dev;

import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

public final class DefaultWebDoorCallback implements WebDoorManager.WebDoorCallback {

    public static final DefaultWebDoorCallback instance = new DefaultWebDoorCallback();

    private DefaultWebDoorCallback() {
    }

}
