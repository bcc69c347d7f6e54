package im.fenqi.jd.model;

/**
 * What the home page start button does: type "url" opens value as a page, "alert" shows value in
 * a dialog, any other type toasts value.
 */
public class JdHomePageBtnAction {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
