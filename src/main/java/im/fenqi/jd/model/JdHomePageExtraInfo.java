/*
 * Holds two groups of titled sections for the home page, privilege entries and recommended
 * products, each as a list of JdEntryListInfo, with plain getters and setters.
 */
package im.fenqi.jd.model;

import java.util.List;

public class JdHomePageExtraInfo {

    private List<JdEntryListInfo<PrivilegeInfo>> privilege;
    private List<JdEntryListInfo<RecommendProduct>> recommend;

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
}
