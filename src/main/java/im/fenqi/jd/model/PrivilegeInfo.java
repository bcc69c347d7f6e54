/*
 * Plain holder for a privilege's name, description and logo url. All three are set at construction
 * and can be changed through setters. It has no parceling or logic.
 */
package im.fenqi.jd.model;

public class PrivilegeInfo {
    private String name;
    private String desc;
    private String logoUrl;

    public PrivilegeInfo(String name, String desc, String logoUrl) {
        this.name = name;
        this.desc = desc;
        this.logoUrl = logoUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
