package im.fenqi.jd.dev;

import d.c.a.b.b.a;

/**
 * Holds no state; DebugTools.init passes its single instance to setWebDoorCallback.
 */
public final class DefaultWebDoorCallback implements a {

    public static final DefaultWebDoorCallback instance = new DefaultWebDoorCallback();

    private DefaultWebDoorCallback() {
    }

}
