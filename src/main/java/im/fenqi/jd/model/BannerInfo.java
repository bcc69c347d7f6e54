/*
 * Holds one banner as three strings (bannerUrl, desc, directUrl), with a getter and setter for
 * each and no other logic.
 */
package im.fenqi.jd.model;

public class BannerInfo {
    private String bannerUrl;
    private String desc;
    private String directUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }
}
