package im.fenqi.module.js.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image exchanged with the page; serialised with fastjson through its getter.
 */
public class ImageInfo {
    private String url;

    /**
     * url is required; a missing one throws JSONException.
     */
    public static ImageInfo DecodeFromJson(JSONObject jsonObject) throws JSONException {
        ImageInfo info = new ImageInfo();
        info.setUrl(jsonObject.getString("url"));
        return info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
