/*
 * Keeps the signed-in user in one static field that every method reads through getUser. The field
 * is loaded lazily from the database under the key "User", and setUser writes each change back
 * there. login stores the user and checks it, then sets the access-token API header, registers
 * startup and push services, and posts an AccountHolder event. logout undoes these steps, wipes
 * stored models, cache directories and preferences, and posts an AccountHolder holding null.
 */
package im.fenqi.jd.account;

import android.os.Environment;
import android.text.TextUtils;

import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.DBModel;
import im.fenqi.jd.model.User;
import im.fenqi.jd.push.PushManager;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.state.AccountHolder;
import im.fenqi.jd.ui.main.TabManager;

import java.io.File;

public class AccountManager {

    /**
     * Null until first read and again right after logout; getUser refills it on the next call.
     */
    private static User currentUser;

    /**
     * Never returns null: if the database load yields nothing, an empty User is cached, so callers
     * see empty fields rather than a null user.
     */
    public static User getUser() {
        if (currentUser == null) {
            currentUser = DatabaseManager.getInstance().load("User", User.class);
        }
        if (currentUser == null) {
            currentUser = new User();
        }
        return currentUser;
    }

    public static String getUserId() {
        return getUser().getId();
    }

    /**
     * All three checks run without returning early, so every missing field gets logged. The user
     * counts as logged in only when access token, id and tag are all non-empty.
     */
    public static boolean isLogin() {
        User user = getUser();
        boolean hasPass = true;
        if (TextUtils.isEmpty(user.getAccessToken())) {
            hasPass = false;
            Logger.i("AccountManager", "accessToken is null!");
        }
        if (TextUtils.isEmpty(user.getId())) {
            hasPass = false;
            Logger.i("AccountManager", "userId is null!");
        }

        if (TextUtils.isEmpty(user.getUserTag())) {
            hasPass = false;
            Logger.i("AccountManager", "UserTag is null!");
        }

        return hasPass;
    }

    public static boolean login(User user) {
        User user1 = getUser();
        String oldUserId = user1.getId();
        // Switching to a different id clears the previous account first. Because logout leaves
        // currentUser null, setUser below then normally skips its token and id carry-over. The
        // same id or an empty old id keeps the current state.
        if (!TextUtils.isEmpty(oldUserId) && !oldUserId.equals(user.getId())) {
            logout();
        }
        // Short-circuits: a failed save returns false without checking fields, although
        // currentUser has already been replaced by then.
        boolean ret = setUser(user) && isLogin();
        if (ret) {
            ApiClient.addHeader("access-token", user.getAccessToken());
            AppBootstrap.register(user);
            if (PushManager.getInstance().isNotificationOpen()) {
                PushManager.getInstance().register(user.getId(), null);
            }
            App.getEventBus().post(new AccountHolder(user));
        }
        return ret;
    }

    public static void logout() {
        User user = getUser();
        AppBootstrap.unregister(user);
        if (PushManager.getInstance().isNotificationOpen()) {
            PushManager.getInstance().unregister(user.getId());
        }
        setUser(null);

        DatabaseManager.getInstance().deleteAll(DBModel.class);

        // External directories are cleared only when storage is mounted or built in; the internal
        // cache below is removed regardless.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File m = App.getInstance().getExternalCacheDir();
            if (m != null) CacheDirUtils.deleteDir(m);
            m = App.getInstance().getExternalFilesDir(null);
            if (m != null) CacheDirUtils.deleteDir(m);
        }
        CacheDirUtils.deleteDir(App.getInstance().getCacheDir());

        DataManager.getInstance().clear();
        ApiClient.removeHeader("access-token");
        App.getEventBus().post(new AccountHolder(null));
    }

    public static boolean setUser(User user) {
        // Tabs are cleared only when a user with a tag is replaced by a non-null user with a
        // different tag, e.g. tag "A" to "B". Setting null, or replacing a user with no tag, keeps
        // them.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserTag()) && user != null && !currentUser.getUserTag().equals(user.getUserTag())) {
            TabManager.clear();
        }
        // If the incoming user lacks either token or id, both are copied from the current user. So
        // a user with id "42" but no token ends up with the current user's id and token.
        if (user != null && currentUser != null && (TextUtils.isEmpty(user.getAccessToken()) || TextUtils.isEmpty(user.getId()))) {
            user.setAccessToken(currentUser.getAccessToken());
            user.setId(currentUser.getId());
        }
        currentUser = user;
        return DatabaseManager.getInstance().save("User", user);
    }

    public static String userTag() {
        String userTag = getUser().getUserTag();
        // An empty tag falls back to a fixed default, so this never returns an empty tag.
        return TextUtils.isEmpty(userTag) ? "JDCL" : userTag;
    }
}
