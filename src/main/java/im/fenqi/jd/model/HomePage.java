/*
 * Holds the values one home screen needs for a user: profile, level and credit info, balance,
 * coupons, overdue flag, account-opening status, unpaid total and customer-service contact
 * details. It is a mutable holder in which each field is read and written through a getter/setter
 * pair, and no setter checks its input. The only logic beyond plain access is in getCreditInfo,
 * which creates an empty CreditInfo on first read when none was set. The qqUin field also differs
 * from the rest by starting with a fixed default string instead of null.
 */
package im.fenqi.jd.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomePage {


    /**
     * Values for openAccountStatus, stepping by ten from NONE (0) to UNAPPROVED (40); the int
     * field defaults to 0, so a status that was never set reads as NONE.
     */
    public static final int NONE = 0;
    public static final int APPLYING = 10;
    public static final int UNDEREVIEW = 20;
    public static final int APPROVED = 30;
    public static final int UNAPPROVED = 40;

    /**
     * Marks fields meant to hold one of the status constants above; with SOURCE retention it is
     * dropped at compile time, and since it declares no members it does not itself limit which
     * ints can be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public
    @interface OpenAccountStatus {
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    /**
     * Lazily creates and keeps an empty CreditInfo, so this getter never returns null; after
     * setCreditInfo(null) the next call creates a fresh one.
     */
    public CreditInfo getCreditInfo() {
        if (creditInfo == null) {
            creditInfo = new CreditInfo();
        }
        return creditInfo;
    }

    public double getTotalUnpayed() {
        return totalUnpayed;
    }

    public void setTotalUnpayed(double totalUnpayed) {
        this.totalUnpayed = totalUnpayed;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Unlike getCreditInfo there is no fallback here, so this returns null until setLevelInfo is
     * called.
     */
    public UserLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    /**
     * Returns the raw int with no range check, so a value such as 15 set through the setter comes
     * back unchanged.
     */
    public int getOpenAccountStatus() {
        return openAccountStatus;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public long getMaxCreditAmount() {
        return maxCreditAmount;
    }

    public String getQqServiceNumber() {
        return qqServiceNumber;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getQqUin() {
        return qqUin;
    }

    public String getQqServiceTime() {
        return qqServiceTime;
    }

    public String getServicePhoneNumber() {
        return servicePhoneNumber;
    }

    public String getOnlineServiceTime() {
        return onlineServiceTime;
    }

    public boolean isDirectOpenAccountSucceed() {
        return directOpenAccountSucceed;
    }

    public void setDirectOpenAccountSucceed(boolean directOpenAccountSucceed) {
        this.directOpenAccountSucceed = directOpenAccountSucceed;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setCreditInfo(CreditInfo creditInfo) {
        this.creditInfo = creditInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setLevelInfo(UserLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    /**
     * The boolean property is the pair isOverDue/setOverDue, which reads and writes the field
     * isOverDue.
     */
    public void setOverDue(boolean overDue) {
        isOverDue = overDue;
    }

    public void setOpenAccountStatus(int openAccountStatus) {
        this.openAccountStatus = openAccountStatus;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setMaxCreditAmount(long maxCreditAmount) {
        this.maxCreditAmount = maxCreditAmount;
    }

    public void setQqServiceNumber(String qqServiceNumber) {
        this.qqServiceNumber = qqServiceNumber;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setQqUin(String qqUin) {
        this.qqUin = qqUin;
    }

    public void setQqServiceTime(String qqServiceTime) {
        this.qqServiceTime = qqServiceTime;
    }

    public void setServicePhoneNumber(String servicePhoneNumber) {
        this.servicePhoneNumber = servicePhoneNumber;
    }

    public void setOnlineServiceTime(String onlineServiceTime) {
        this.onlineServiceTime = onlineServiceTime;
    }

    private String headImageUrl;
    /**
     * Starts as a fixed non-null string, so getQqUin returns it until setQqUin replaces it; every
     * other String field here starts as null.
     */
    private String qqUin = "10000001";


    private UserLevelInfo levelInfo;
    private CreditInfo creditInfo;
    private String name;
    private String phoneNumber;//手机号

    private boolean isOverDue;//是否逾期

    /**
     * The annotation only marks this field; any int, not just the constants above, can be assigned
     * through setOpenAccountStatus.
     */
    @OpenAccountStatus
    private int openAccountStatus;

    private double accountBalance;//账户余额
    private int couponAmount;//优惠券
    private long maxCreditAmount;//最大信用额度

    private String qqServiceNumber;//qq客服号码
    private String qqServiceTime;//qq客服服务时间
    private String servicePhoneNumber;//客服电话
    private String onlineServiceTime;//在线客服服务时间
    private String serviceTime;//客服公共服务时间

    private double totalUnpayed;//未还总额

    private boolean directOpenAccountSucceed;

}
