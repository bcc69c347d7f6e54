/*
 * Plain holder for a status string together with a view link, an app id and a description text. It
 * has getters and setters only, every field is null until set, and nothing checks the status
 * value.
 */
package im.fenqi.jd.model;

public class UserStatus {
    private String status;
    private String viewUrl;
    private String appId;
    private String desc;


    public String getAppId() {
        return appId;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }
}
