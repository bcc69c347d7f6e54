/*
 * Describes what a loan request can use: an available amount, a list of finance products each with
 * a name and a period count, and a list of loan purposes each with a display text and a type
 * string. The two nested classes are plain beans that fill those lists.
 */
package im.fenqi.jd.model;

import java.util.List;

public class LoanConfigInfo {

    /**
     * Pairs a purpose text with its type, both kept as strings.
     */
    public static class LoanPurpose {
        private String loanPurpose;
        private String loanPurposeType;

        public String getLoanPurpose() {
            return loanPurpose;
        }

        public void setLoanPurpose(String loanPurpose) {
            this.loanPurpose = loanPurpose;
        }

        public String getLoanPurposeType() {
            return loanPurposeType;
        }

        public void setLoanPurposeType(String loanPurposeType) {
            this.loanPurposeType = loanPurposeType;
        }

    }

    /**
     * One selectable product; period is an int that stays 0 until set.
     */
    public static class FinanceProduct {

        private String fpName;
        private int period;

        public String getFpName() {
            return fpName;
        }

        public void setFpName(String fpName) {
            this.fpName = fpName;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

    }

    /**
     * Stays 0 until set; nothing here checks it against any product or purpose.
     */
    private double available;
    private List<FinanceProduct> financeProductList;
    private List<LoanPurpose> loanPurposeList;

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public List<FinanceProduct> getFinanceProductList() {
        return financeProductList;
    }

    public void setFinanceProductList(List<FinanceProduct> financeProductList) {
        this.financeProductList = financeProductList;
    }

    public List<LoanPurpose> getLoanPurposeList() {
        return loanPurposeList;
    }

    public void setLoanPurposeList(List<LoanPurpose> loanPurposeList) {
        this.loanPurposeList = loanPurposeList;
    }
}
