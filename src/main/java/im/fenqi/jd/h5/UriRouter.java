/*
 * Turns a deep-link URI that uses the app's own scheme into an action. Host "alert" shows a
 * dialog, "page" navigates to a router path, and "h5", "cash" and "me" open pages or reset the
 * main screen's stacks. Arguments come from a "data" query value holding Base64-encoded JSON; if
 * it is missing or fails to decode, the link is treated as having no arguments. Unknown hosts do
 * nothing, and JSON errors are caught once at the end.
 */
package im.fenqi.jd.h5;

import android.app.AlertDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.fragment.dialog.UserLevelUpDialog;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.StackHost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UriRouter {

  /**
   * Volatile so the double-checked lock in getInstance publishes a fully built instance.
   */
  private static volatile UriRouter instance;

  private UriRouter() {
  }

  public static UriRouter getInstance() {
    if (instance == null) {
      synchronized (UriRouter.class) {
        if (instance == null) {
          instance = new UriRouter();
        }
      }
    }
    return instance;
  }

  public void parseUri(FragmentActivity activity, Uri uri) {
    if (uri == null || !App.getInstance().getString(R.string.scheme)
        .equals(uri.getScheme())) {
      return;
    }

    Logger.d("Router", "uri: " + uri.toString());
    String json = null;
    String query = uri.getEncodedQuery();
    // The encoded query is used, so the value is not percent-decoded; everything after the first
    // '=' is the payload, e.g. "data=XYZ==" gives "XYZ==", keeping Base64 padding.
    if (!TextUtils.isEmpty(query) && query.startsWith("data")) {
      query = query.substring(query.indexOf("=") + 1);
      if (!TextUtils.isEmpty(query)) {
        Logger.d("Router", "query: " + query);
        try {
          // A decode error is caught and leaves json null, so hasArgs becomes false.
          byte[] data = Base64.decode(query, Base64.NO_WRAP);
          json = new String(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    boolean hasArgs = !TextUtils.isEmpty(json);
    try {
    if ("alert".equals(uri.getHost())) {
      // Alerts need arguments; without them nothing is shown.
      if (!hasArgs) {
        return;
      }

      JSONObject object = new JSONObject(json);
      if ("/common".equals(uri.getPath())) {
        String title = object.optString("title");
        String content = object.optString("message");
        String buttonText = object.optString("button");

        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
            .setPositiveButton(buttonText,
                (dialog, which) -> dialog.dismiss()).setCancelable(true).show();
      } else if ("/userLevelUpgrade".equals(uri.getPath())) {
        int level = object.optInt("level");
        String title = object.optString("title");
        String detailUrl = object.optString("url");
        JSONArray array = object.optJSONArray("coupons");
        // A missing "coupons" array gives zero coupons, so the loop never reads from a null array.
        String[] coupons = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < coupons.length; i++) {
          coupons[i] = array.getString(i);
        }
        new UserLevelUpDialog.Builder().setLevel(level)
            .setTitle(title)
            .setCoupons(coupons)
            .setPositiveButton(null, () -> {
              // The button opens the detail page only when a url was given.
              if (!TextUtils.isEmpty(detailUrl)) {
                SingleActivity.load(activity, detailUrl);
              }
            }).create()
            .show(activity, "userLevelUpgrade");
      }
    } else if("page".equals(uri.getHost())){
      // The path is used as the route; any arguments are ignored.
      ARouter.getInstance().build(uri.getPath()).navigation();
    } else {
      StackInfo info = new StackInfo();
      if (hasArgs) {
        JSONObject params = new JSONObject(json);
        String url = params.optString("url");
        String path = params.optString("path");
        params.optString("page");
        // "url" wins over "path"; if neither is set, the link counts as having no arguments.
        if (!TextUtils.isEmpty(url)) {
          info.setUrl(url);
        } else if (!TextUtils.isEmpty(path)) {
          info.setUrl(path);
        } else {
          hasArgs = false;
        }
      }

      // A null host is mapped to "" because switching on a null String throws.
      switch (uri.getHost() == null ? "" : uri.getHost()) {
        case "h5":
          if (!hasArgs) {
            return;
          }
          // An activity that hosts a stack pushes the page in place; any other activity opens it
          // in a new activity.
          if (activity instanceof StackHost) {
            ((StackHost) activity).pushStack(SalesPageFragment.PageBundle(info));
          } else {
            activity.startActivity(SingleActivity.getNewIntent(info));
          }
          break;
        case "cash":
        case "me":
          // The first entry names only the tab group; an optional page goes on top of it. Outside
          // MainActivity the whole URI is handed to a new MainActivity intent.
          if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            ArrayList<StackInfo> infos = new ArrayList<>(2);
            StackInfo info2 = new StackInfo();
            info2.setGroupId(uri.getHost());
            infos.add(info2);
            if (hasArgs) {
              infos.add(info);
            }
            mainActivity.resetStacks(infos);
          } else {
            activity.startActivity(MainActivity.getNewIntent(uri));
          }
          break;
        default:
          break;
      }
    }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
