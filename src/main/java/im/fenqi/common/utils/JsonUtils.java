package im.fenqi.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Shared Gson instances: a default one for app data and a lenient one for API bodies, which also
 * accepts JSON that is not strictly well-formed.
 */
public final class JsonUtils {

    private static final Gson DEFAULT = new Gson();
    private static final Gson API = new GsonBuilder().setLenient().create();

    private JsonUtils() {
    }

    public static Gson getDefault() {
        return DEFAULT;
    }

    public static Gson forApi() {
        return API;
    }

    public static String toJson(Object object) {
        return DEFAULT.toJson(object);
    }

    /**
     * Returns null when json is null or cannot be read as classOfT.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return DEFAULT.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            Logger.e("JsonUtils", e);
            return null;
        }
    }
}
