/*
 * Holds the home-page data: a raw status and step, credit amounts, loan limits and hints, view
 * type, top tabs and titled privilege and recommendation sections. getMainStatus maps the raw
 * status code onto five page states. getAvailableCreditText uses that state to choose between the
 * formatted available credit and a maximum-credit string from OnlineConfig. All other members are
 * plain accessors.
 */
package im.fenqi.jd.model;

import im.fenqi.jd.startup.OnlineConfig;

import java.text.DecimalFormat;
import java.util.List;

public class JdHomePageInfo {

    /**
     * Possible values for viewType, which is kept as a plain string; no method in this class
     * compares it with these constants.
     */
    public static final String VIEW_TYPE_A = "a";
    public static final String VIEW_TYPE_B = "b";
    public static final String VIEW_TYPE_C = "c";

    /**
     * Page states returned by getMainStatus; they are separate from the raw codes stored in
     * status.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_APPLYING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_HALF_FAILURE = 3;
    public static final int STATUS_FULL_FAILURE = 4;
    /**
     * Raw code interpreted by getMainStatus: 0, 50, 60 and -20 have fixed meanings and any other
     * value counts as applying.
     */
    private int status;
    private int step;
    private double totalCredit;
    private double availableCredit;
    private String loanTip;
    private String viewType;
    private String btnDesc;
    private double minLoan;
    private double defaultLoan;
    private LoanConfigInfo loanConfigInfo;
    private String loanHint;
    private IncreaseInfo increaseInfo;
    private boolean withdrawable;
    private String appId;

    private List<TopTabInfo> tabs;
    private List<JdEntryListInfo<PrivilegeInfo>> privilege;
    private List<JdEntryListInfo<RecommendProduct>> recommend;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(double totalCredit) {
        this.totalCredit = totalCredit;
    }

    public double getAvailableCredit() {
        return availableCredit;
    }

    public void setAvailableCredit(double availableCredit) {
        this.availableCredit = availableCredit;
    }

    public String getLoanTip() {
        return loanTip;
    }

    public void setLoanTip(String loanTip) {
        this.loanTip = loanTip;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public double getMinLoan() {
        return minLoan;
    }

    public void setMinLoan(double minLoan) {
        this.minLoan = minLoan;
    }

    public double getDefaultLoan() {
        return defaultLoan;
    }

    public void setDefaultLoan(double defaultLoan) {
        this.defaultLoan = defaultLoan;
    }

    public LoanConfigInfo getLoanConfigInfo() {
        return loanConfigInfo;
    }

    public void setLoanConfigInfo(LoanConfigInfo loanConfigInfo) {
        this.loanConfigInfo = loanConfigInfo;
    }

    public String getLoanHint() {
        return loanHint;
    }

    public void setLoanHint(String loanHint) {
        this.loanHint = loanHint;
    }

    public IncreaseInfo getIncreaseInfo() {
        return increaseInfo;
    }

    public void setIncreaseInfo(IncreaseInfo increaseInfo) {
        this.increaseInfo = increaseInfo;
    }

    public boolean isWithdrawable() {
        return withdrawable;
    }

    public void setWithdrawable(boolean withdrawable) {
        this.withdrawable = withdrawable;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<TopTabInfo> getTabs() {
        return tabs;
    }

    public void setTabs(List<TopTabInfo> tabs) {
        this.tabs = tabs;
    }

    public List<JdEntryListInfo<PrivilegeInfo>> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<JdEntryListInfo<PrivilegeInfo>> privilege) {
        this.privilege = privilege;
    }

    public List<JdEntryListInfo<RecommendProduct>> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<JdEntryListInfo<RecommendProduct>> recommend) {
        this.recommend = recommend;
    }

    /**
     * 获得设计定义的页面状态
     */
    public int getMainStatus() {
        // This check has to come before the switch, because 0 is not one of its cases and would
        // otherwise fall through to STATUS_APPLYING.
        if(status == 0) {
            return STATUS_NEW;
        }

        // Example: status 60 returns STATUS_HALF_FAILURE (3), -20 returns STATUS_FULL_FAILURE (4),
        // and 30 matches no case, so it returns STATUS_APPLYING (1).
        switch (status) {
            case 50:
                return  STATUS_SUCCESS;
            case 60:
                // 非完全失败
                return STATUS_HALF_FAILURE;
            case -20:
                // 完全失败
                return  STATUS_FULL_FAILURE;
        }
        // 申请中
        return  STATUS_APPLYING;
    }



    public String getAvailableCreditText() {
        // Only the success state (raw status 50) shows the actual available credit; every other
        // state shows the max-credit string from OnlineConfig instead.
        if(getMainStatus() == JdHomePageInfo.STATUS_SUCCESS) {
            // Uses the default-locale number format with groups of three digits.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            df.setGroupingSize(3);
            // Floors first and then drops the fraction, so an availableCredit of 12345.67 becomes
            // 12345 and is printed as 12,345 in a locale whose grouping separator is a comma.
            return df.format((int) Math.floor(availableCredit));
        } else {
            return OnlineConfig.get().getHljMaxCredit();
        }


    }
}
