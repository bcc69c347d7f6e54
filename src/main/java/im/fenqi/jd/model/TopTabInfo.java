/*
 * Plain holder for one top tab: a step number, a title and description, three loan amounts
 * (minimum, default, maximum) as doubles, and two loan text strings, with getters and setters
 * only.
 */
package im.fenqi.jd.model;

public class TopTabInfo {
    private int step;
    private String tabTitle;
    private String tabDesc;

    /**
     * The setters store each amount as given, so nothing in this class keeps minLoan ≤ defaultLoan
     * ≤ maxLoan. Unset amounts read as 0.0 and an unset step reads as 0.
     */
    private double minLoan;
    private double defaultLoan;
    private double maxLoan;

    private String loanDesc;
    private String loanTip;

    public double getDefaultLoan() {
        return defaultLoan;
    }

    public String getLoanDesc() {
        return loanDesc;
    }

    public String getLoanTip() {
        return loanTip;
    }

    public double getMaxLoan() {
        return maxLoan;
    }

    public double getMinLoan() {
        return minLoan;
    }

    public int getStep() {
        return step;
    }

    public String getTabDesc() {
        return tabDesc;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setDefaultLoan(double defaultLoan) {
        this.defaultLoan = defaultLoan;
    }

    public void setLoanDesc(String loanDesc) {
        this.loanDesc = loanDesc;
    }

    public void setLoanTip(String loanTip) {
        this.loanTip = loanTip;
    }

    public void setMaxLoan(double maxLoan) {
        this.maxLoan = maxLoan;
    }

    public void setMinLoan(double minLoan) {
        this.minLoan = minLoan;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTabDesc(String tabDesc) {
        this.tabDesc = tabDesc;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
