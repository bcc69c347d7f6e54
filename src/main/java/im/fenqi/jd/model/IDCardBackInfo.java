/*
 * Holds what is read from the back of an identity card, namely the issuing office, a photo string
 * and the start and end of the validity period, together with the appId and userId it belongs to.
 * It is a plain mutable bean with getters and setters.
 */
package im.fenqi.jd.model;

public class IDCardBackInfo {


    public String getAppId() {
        return appId;
    }

    public long getExpiryDateEnd() {
        return expiryDateEnd;
    }

    public long getExpiryDateStart() {
        return expiryDateStart;
    }

    public String getIssueOffice() {
        return issueOffice;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpiryDateEnd(long expiryDateEnd) {
        this.expiryDateEnd = expiryDateEnd;
    }

    public void setExpiryDateStart(long expiryDateStart) {
        this.expiryDateStart = expiryDateStart;
    }

    public void setIssueOffice(String issueOffice) {
        this.issueOffice = issueOffice;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String appId;
    /**
     * Both validity values are longs that stay 0 until set, and nothing here checks that the start
     * comes before the end.
     */
    private long expiryDateEnd;
    private long expiryDateStart;
    private String issueOffice;//身份证签发机关名
    private String photo;
    private String userId;
}
