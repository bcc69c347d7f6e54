/*
 * Wraps Android SharedPreferences for app settings and a web-page cache. Typed getters and setters
 * use one of two files chosen by an int type: 1 for install lifecycle data, anything else for
 * local data. When a class is given, the key is prefixed with the class's fully qualified name
 * plus a dot. Web cache entries live in a separate "isCache" file, which most methods access under
 * the DataManager class lock. Build-config values come from a "dev" override file that falls back
 * to built-in defaults or manifest meta-data.
 */
package im.fenqi.jd.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebViewDatabase;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static volatile DataManager instance;
    /**
     * Store for type 2 and any unknown type; emptied by clear.
     */
    private SharedPreferences localPrefs;
    /**
     * Store for type 1; clear leaves it, and only clearAll empties it.
     */
    private SharedPreferences lifecyclePrefs;

    private DataManager() {
        localPrefs = App.getInstance().getSharedPreferences("local", Context.MODE_PRIVATE);
        lifecyclePrefs = App.getInstance().getSharedPreferences("install_lifecycle", Context.MODE_PRIVATE);
    }

    /**
     * Type 2 and any unrecognised value both map to localPrefs, so only 1 selects the lifecycle
     * file.
     */
    private SharedPreferences getPrefs(int type) {
        if (type == 2) return localPrefs;
        else if (type == 1) return lifecyclePrefs;
        else return localPrefs;
    }

    /**
     * Double-checked locking on the volatile field; the constructor reads App.getInstance(), so
     * the application instance must exist before the first call.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) instance = new DataManager();
            }
        }
        return instance;
    }

    /**
     * Writes use apply(), so in-memory reads see the empty files at once while disk writes finish
     * asynchronously. Lifecycle preferences are kept; clearAll removes those too.
     */
    public void clear() {
        localPrefs.edit().clear().apply();

        SharedPreferences prefs = App.getInstance().getSharedPreferences("isCache", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();

        CookieManager cookieManager = CookieManager.getInstance();

        // Session cookies go first, then all cookies, and flush persists the emptied cookie store.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.flush();

        // Saved web credentials, HTTP auth entries, form data and web storage are cleared as well,
        // so the next account starts with no web state.
        WebViewDatabase.getInstance(App.getInstance()).clearUsernamePassword();
        WebViewDatabase.getInstance(App.getInstance()).clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(App.getInstance()).clearFormData();
        WebStorage.getInstance().deleteAllData();
    }

    public void clearAll() {
        clear();
        lifecyclePrefs.edit().clear().apply();
    }

    public void clearWebCache() {
        synchronized (DataManager.class) {
            SharedPreferences prefs = App.getInstance().getSharedPreferences("isCache", Context.MODE_PRIVATE);
            prefs.edit().clear().apply();
        }
    }

    public boolean getBooleanValue(Class clazz, String key) {
        return getBooleanValue(clazz, key, 2);
    }

    /**
     * With a class, the stored key becomes e.g. "a.b.Foo.shown" for class a.b.Foo and key "shown";
     * a missing key reads as false.
     */
    public boolean getBooleanValue(Class clazz, String key, int type) {
        if (clazz == null) {
            return getPrefs(type).getBoolean(key, false);
        }
        return getPrefs(type).getBoolean(clazz.getName() + "." + key, false);
    }

    public String getBuildConfigValue(String key) {
        // The readBuildConfig default is computed on every call, even when a dev override exists,
        // so meta-data lookups still run.
        return App.getInstance().getSharedPreferences("dev", Context.MODE_PRIVATE).getString(key, readBuildConfig(key));
    }

    public int getIntValue(Class clazz, String key, int defValue) {
        return getIntValue(clazz, key, defValue, 2);
    }

    /**
     * Reads from the store chosen by type, with the same class-prefix rule; defValue comes back
     * when the key is absent.
     */
    public int getIntValue(Class clazz, String key, int defValue, int type) {
        if (clazz == null) {
            return getPrefs(type).getInt(key, defValue);
        }
        return getPrefs(type).getInt(clazz.getName() + "." + key, defValue);
    }

    public long getLongValue(Class clazz, String key, long defValue) {
        return getLongValue(clazz, key, defValue, 2);
    }

    public long getLongValue(Class clazz, String key, long defValue, int type) {
        if (clazz == null) {
            return getPrefs(type).getLong(key, defValue);
        }
        return getPrefs(type).getLong(clazz.getName() + "." + key, defValue);
    }

    /**
     * Returns null if the package lookup fails or the manifest carries no meta-data. In the second
     * case metaData is null, and the resulting NullPointerException is caught and logged.
     */
    public String getMetaValue(String key) {
        try {
            ApplicationInfo appInfo = App.getInstance().getPackageManager()
                    .getApplicationInfo(App.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("DataManager", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Logger.e("DataManager", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    public String getStringValue(Class clazz, String key) {
        return getStringValue(clazz, key, 2);
    }

    public String getStringValue(Class clazz, String key, int type) {
        if (clazz == null) {
            return getPrefs(type).getString(key, null);
        }

        return getPrefs(type).getString(clazz.getName() + "." + key, null);
    }

    /**
     * Counts entries in the isCache file, giving 0 when it is empty.
     */
    public int getWebCacheCount() {
        synchronized (DataManager.class) {
            SharedPreferences prefs = App.getInstance().getSharedPreferences("isCache", Context.MODE_PRIVATE);
            Map<String, ?> datas = prefs.getAll();
            return datas == null ? 0 : datas.size();
        }
    }

    /**
     * Returns the key set as a JSON array string, or null rather than "[]" when no entries exist.
     */
    public String getWebCacheKeys() {
        synchronized (DataManager.class) {
            SharedPreferences prefs = App.getInstance().getSharedPreferences("isCache", Context.MODE_PRIVATE);
            Map<String, ?> datas = prefs.getAll();
            if (datas == null || datas.size() == 0) {
                return null;
            }
            Set<String> caches = datas.keySet();
            return JSON.toJSONString(caches);
        }
    }

    public String getWebCacheStringValue(String key) {
        synchronized (DataManager.class) {
            if (key != null) {
                SharedPreferences prefs = App.getInstance().getSharedPreferences("isCache", Context.MODE_PRIVATE);
                return prefs.getString(key, null);
            }
            return null;
        }
    }

    public void removeWebCacheStringValue(String key) {
        synchronized (DataManager.class) {
            if (key != null) {
                SharedPreferences prefs = App.getInstance().getSharedPreferences("isCache", Context.MODE_PRIVATE);
                prefs.edit().remove(key).apply();
            }
        }
    }

    /**
     * A null value removes the override, so reads fall back to readBuildConfig. Otherwise the
     * value is compared with the effective value (override or default) and written only when
     * different. For example, setting "host" to its built-in default with no override stores
     * nothing, and the key keeps following the default.
     */
    public void setBuildConfigValue(String key, String value) {
        if (value == null) {
            SharedPreferences preferences = App.getInstance().getSharedPreferences("dev", Context.MODE_PRIVATE);
            preferences.edit().remove(key).apply();
        } else {
            String old = getBuildConfigValue(key);
            if (old == null || !old.equals(value)) {
                SharedPreferences preferences = App.getInstance().getSharedPreferences("dev",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Wraps the value in a JSON object under "data" before storing it in the web cache.
     * getWebCacheStringValue then returns this wrapped form, not the raw value.
     */
    public void setCacheForH5(String key, String value) {
        try {
            JSONObject json = new JSONObject();
            json.put("data", value);
            setWebCacheValue(key, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setIntValue(Class clazz, String key, int value) {
        setIntValue(clazz, key, value, 2);
    }

    /**
     * Keys follow the same class-prefix rule as the getters, so a value written with a class must
     * be read back with the same class and type.
     */
    public void setIntValue(Class clazz, String key, int value, int type) {
        SharedPreferences.Editor editor = getPrefs(type).edit();
        if (clazz == null) {
            editor.putInt(key, value);
        } else {
            editor.putInt(clazz.getName() + "." + key, value);
        }
        editor.apply();
    }

    public void setLongValue(Class clazz, String key, long value) {
        setLongValue(clazz, key, value, 2);
    }

    public void setLongValue(Class clazz, String key, long value, int type) {
        SharedPreferences.Editor editor = getPrefs(type).edit();
        if (clazz == null) {
            editor.putLong(key, value);
        } else {
            editor.putLong(clazz.getName() + "." + key, value);
        }
        editor.apply();
    }

    public void setValue(Class clazz, String key, boolean value) {
        setValue(clazz, key, value, 2);
    }

    public void setValue(Class clazz, String key, boolean value, int type) {
        SharedPreferences.Editor editor = getPrefs(type).edit();
        if (clazz == null) {
            editor.putBoolean(key, value);
        } else {
            editor.putBoolean(clazz.getName() + "." + key, value);
        }
        editor.apply();
    }

    /**
     * Null keys are ignored. The write is applied asynchronously under the class lock shared with
     * the other web cache methods.
     */
    public void setWebCacheValue(String key, String value) {
        synchronized (DataManager.class) {
            if (key != null) {
                SharedPreferences preferences = App.getInstance().getSharedPreferences("isCache",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Returns fixed defaults for the host and page keys and reads the listed id, key and secret
     * keys from manifest meta-data; any other key yields null. A null key throws
     * NullPointerException, as switching on a null String does.
     */
    private String readBuildConfig(String key) {
        switch (key) {
            case "host":
                return "https://api.example";
            case "host_web":
                return "https://web.example";
            case "cash":
                return "/h5/views/cash.html";
            case "app_id":
            case "app_key":
            case "app_id_mi":
            case "app_key_mi":
            case "wx_id":
            case "wx_secret":
                return getMetaValue(key);
        }
        return null;
    }

    public void setValue(Class clazz, String key, String value) {
        setValue(clazz, key, value, 2);
    }

    /**
     * String setters share the name setValue with the boolean ones. A null value stores null,
     * which SharedPreferences treats as removing the key.
     */
    public void setValue(Class clazz, String key, String value, int type) {
        SharedPreferences.Editor editor = getPrefs(type).edit();
        if (clazz == null) {
            editor.putString(key, value);
        } else {
            editor.putString(clazz.getName() + "." + key, value);
        }
        editor.apply();
    }
}
