package im.fenqi.module.js;

import android.app.Activity;

import im.fenqi.module.js.model.DialogInfo;
import im.fenqi.module.js.model.HUDInfo;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.RightMenuItem;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;

/**
 * The page that hosts a JsWebView: the web view, JsInterface and the models call back into it.
 */
public interface BaseWebFragment {

    Activity getActivity();

    StackInfo getStackInfo();

    /**
     * Page shown after a load error; TbsWebView also uses it to tell an error page from a real one.
     */
    String getErrorPage();

    void executeJs(String js);

    /**
     * JavascriptInterface methods run on a bridge thread; UI work goes through here.
     */
    void executeRunnableOnUiThread(Runnable runnable);

    void OAuthAccount(LoginArgs loginArgs);

    void showHUD(HUDInfo hudInfo);

    void hideHUD();

    void showDialog(DialogInfo dialogInfo);

    void showProgress(int newProgress);

    void setTitle(String title);

    void setupRightMenus(ArrayList<RightMenuItem> rightMenuItems);

    /**
     * Passes the gesture change to the stack host first; see enableGesture.
     */
    void manageGesture(boolean enable, String type);

    /**
     * Applies a gesture change on the page itself; true when the page handled it.
     */
    boolean enableGesture(boolean enable, String type);

    void setPullToRefreshStatus(boolean enable);

    void startRefresh();

    void onRefresh();

    void stopRefresh();

    void pushStack(StackInfo stackInfo);

    void popStack(String groupId, boolean refresh);

    /**
     * Back press; true when the page consumed it.
     */
    boolean handlePopAction();

    void onPageStarted(JsWebView view, String url);

    void onPageFinished(JsWebView view, String url);

    /**
     * A page script referred to a JS interface (e.g. "Android") that is not defined.
     */
    void onLoadJsInterfaceError(String jsInterface);
}
