package im.fenqi.jd.model;

/**
 * One row of the key/value table: an object stored as JSON under a string key.
 */
public class DBModel {

    private String key;

    private String value;

    public DBModel() {
    }

    public DBModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
