/*
 * Describes one entry of a right-hand menu: an internal name, a visible label and a JavaScript
 * function name. DecodeFromJson requires all three keys and throws JSONException if any is
 * missing.
 */
package im.fenqi.module.js.model;

import im.fenqi.module.js.BaseWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RightMenuItem {

    private String name;
    private String label;
    private String action;

    public static RightMenuItem DecodeFromJson(JSONObject jsonObject) throws JSONException {
        RightMenuItem item = new RightMenuItem();
        item.setName(jsonObject.getString("name"));
        item.setLabel(jsonObject.getString("label"));
        item.setAction(jsonObject.getString("action"));
        return item;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void onItemClick(BaseWebFragment fragment) {
        // Calls the function with no arguments; action "share" produces "share()".
        String js = action + "()";
        fragment.executeJs(js);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
