/*
 * Holds the result of a withdrawal check: an integer checkStatus to be matched against the STATUS_
 * constants, plus a view link, an app id and a loan link.
 */
package im.fenqi.jd.model;

public class WithdrawInfo {
    // 审批通过
    public static final int STATUS_SUCCESS = 0;
    // 需要额外完善资料
    public static final int STATUS_NEED_EXTRA_STEP = 100;
    public static final int STATUS_RECOMMEND = 900;
    public static final int STATUS_LIMIT = 200;
    public static final int STATUS_NO_SERVICE = 300;

    /**
     * An instance whose checkStatus is never set holds 0, the same value as STATUS_SUCCESS. The
     * setter accepts any int, including codes not listed above.
     */
    private int checkStatus;
    private String viewUrl;
    private String appId;
    private String loanUrl;



    public String getAppId() {
        return appId;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }
}
