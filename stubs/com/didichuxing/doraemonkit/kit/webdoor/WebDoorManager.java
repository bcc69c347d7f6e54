// Stand-in for DoraemonKit (not served in the version the app calls): the "web door" (open any URL)
// tool. The app's callback declares nothing, so this stand-in asks nothing of it.
package com.didichuxing.doraemonkit.kit.webdoor;

public class WebDoorManager {

    public interface WebDoorCallback {
    }

    private static WebDoorCallback webDoorCallback;

    public static void setWebDoorCallback(WebDoorCallback callback) {
        webDoorCallback = callback;
    }
}
