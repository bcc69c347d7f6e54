// Stand-in for the LeanCloud (AVOS) v4 SDK (not served by any registry): told on the main thread
// when a save ends; e is null on success.
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
