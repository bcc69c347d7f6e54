/*
 * Plain holder for a recommended product card: name, logo, description, loan text and hint, a
 * button label and url, and a list of labels. It has no parceling, and the only logic is in the
 * two label getters.
 */
package im.fenqi.jd.model;

import java.util.List;

public class RecommendProduct {
    private String btnDesc;
    private String btnUrl;

    private String desc;
    private List<String> labels;

    private String loan;
    private String loanHint;
    private String logoUrl;
    private String name;

    public String getBtnDesc() {
        return btnDesc;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the first label, or null when labels is null or empty, so a view can bind it without
     * checking the size.
     */
    public String getLabel1() {
        return labels != null && labels.size() > 0 ? labels.get(0) : null;
    }

    /**
     * Works like getLabel1 for the second label, so a list with a single label gives null here.
     */
    public String getLabel2() {
        return labels != null && labels.size() > 1 ? labels.get(1) : null;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getLoan() {
        return loan;
    }

    public String getLoanHint() {
        return loanHint;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public void setLoanHint(String loanHint) {
        this.loanHint = loanHint;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
