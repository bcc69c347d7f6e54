/*
 * Describes the VIP level table: a list of levels, each with its number, experience floor and
 * ceiling, title and reward list, plus a list of experience rule texts. Both top-level lists are
 * public and start null.
 */
package im.fenqi.jd.model;

import im.fenqi.jd.adapter.BaseListAdapter;

import java.util.List;

public class VipLevelInfo {
    public List<Level> levelConfigs;
    public List<String> expRules;

    /**
     * Level and Reward are inner, non-static classes, so each instance is tied to an enclosing
     * VipLevelInfo. Code outside this class must create one as outer.new Level().
     */
    public class Level {
        private int level;
        private int expFloor;
        private int expCeiling;
        private String title;
        private List<Reward> rewards;

        public int getExpCeiling() {
            return expCeiling;
        }

        public int getExpFloor() {
            return expFloor;
        }

        public int getLevel() {
            return level;
        }

        public List<Reward> getRewards() {
            return rewards;
        }

        public String getTitle() {
            return title;
        }

        public void setExpCeiling(int expCeiling) {
            this.expCeiling = expCeiling;
        }

        public void setExpFloor(int expFloor) {
            this.expFloor = expFloor;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setRewards(List<Reward> rewards) {
            this.rewards = rewards;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Implementing BaseListAdapter.ItemType lets rewards be passed to that adapter as list items.
     */
    public class Reward implements BaseListAdapter.ItemType {
        private String logoUrl;
        private String name;
        private String rewardsCode;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getName() {
            return name;
        }

        public String getRewardsCode() {
            return rewardsCode;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRewardsCode(String rewardsCode) {
            this.rewardsCode = rewardsCode;
        }

        @Override
        public int getItemType() {
            return -1;
        }
    }
}
