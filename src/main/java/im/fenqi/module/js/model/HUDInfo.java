/*
 * Describes a heads-up notice: an int kind, a message text and a mask flag. Error and Loading
 * build ready-made instances in code, while DecodeFromJson maps the JSON "type" word onto the int
 * constants. equals compares kind and message only, so two notices that differ just in mask count
 * as equal.
 */
package im.fenqi.module.js.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HUDInfo {

    /**
     * Kinds returned by getType; DecodeFromJson maps "loading", "success", "error", "notice" and
     * "tel" to 0 through 4 in that order.
     */
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    public static final int NOTICE = 3;
    public static final int LINK_TEL = 4;

    private int type;
    private String message;
    private boolean mask;

    /**
     * The factory methods set only kind and message, so mask keeps its default of false.
     */
    public static HUDInfo Error(String message) {
        HUDInfo hud = new HUDInfo();
        hud.setType(HUDInfo.ERROR);
        hud.setMessage(message);
        return hud;
    }

    public static HUDInfo Loading(String message) {
        HUDInfo hud = new HUDInfo();
        hud.setType(HUDInfo.LOADING);
        hud.setMessage(message);
        return hud;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }


    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }


    public static HUDInfo DecodeFromJson(JSONObject jsonObject) throws JSONException {
        HUDInfo hud = new HUDInfo();
        hud.setMessage(jsonObject.getString("message"));

        // Stays -1 when the type word matches none of the cases; for example "warning" gives type
        // -1, which equals no constant.
        int type = -1;
        String t = jsonObject.getString("type");
        switch (t) {
            case "loading":
                type = HUDInfo.LOADING;
                break;
            case "success":
                type = HUDInfo.SUCCESS;
                break;
            case "error":
                type = HUDInfo.ERROR;
                break;
            case "notice":
                type = HUDInfo.NOTICE;
                break;
            case "tel":
                type = HUDInfo.LINK_TEL;
                break;
        }
        hud.setType(type);
        // mask is optional and defaults to false when the key is missing, while message and type
        // are required.
        hud.setMask(jsonObject.optBoolean("mask", false));
        return hud;
    }

    @Override public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HUDInfo)) {
            return false;
        }

        HUDInfo hud = (HUDInfo) obj;

        if (hud.getType() != getType()) {
            return false;
        }
        // Two null messages match; a null message on just one side gives false.
        if (hud.getMessage() == null && getMessage() == null) {
            return true;
        }
        return hud.getMessage() != null && hud.getMessage().equals(getMessage());
    }
}
