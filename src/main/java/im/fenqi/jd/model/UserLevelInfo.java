/*
 * Holds a user's level and experience state (name, level, current experience, the current level's
 * experience floor and ceiling, title, avatar link, multiplier text) and derives progress within
 * the level from those values. equals and hashCode use the same eight fields, so two instances
 * built from identical data are equal and hash alike.
 */
package im.fenqi.jd.model;

import im.fenqi.common.utils.ObjectUtils;

public class UserLevelInfo {

    private String userName;
    private int currentLevel;
    private int currentExp;
    private int currentLevelExpCeiling;
    private int currentLevelExpFloor;
    private String title;
    private String avatarUrl;
    private String expMultiplier;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentLevelExpCeiling() {
        return currentLevelExpCeiling;
    }

    public int getCurrentLevelExpFloor() {
        return currentLevelExpFloor;
    }

    /**
     * Gives the experience gained since entering the current level. For example, floor 100 and
     * currentExp 150 give 50. The result is negative if currentExp is set below the floor.
     */
    public int getCurrentLevelExpGot() {
        return currentExp - currentLevelExpFloor;
    }

    /**
     * Gives the width of the current level's band. With floor 100 and ceiling 300 it is 200, so
     * the example above is 50/200 of the way through. It is zero when both bounds are equal.
     */
    public int getCurrentLevelExpRange() {
        return currentLevelExpCeiling - currentLevelExpFloor;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getExpMultiplier() {
        return expMultiplier;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setCurrentLevelExpCeiling(int currentLevelExpCeiling) {
        this.currentLevelExpCeiling = currentLevelExpCeiling;
    }

    public void setCurrentLevelExpFloor(int currentLevelExpFloor) {
        this.currentLevelExpFloor = currentLevelExpFloor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setExpMultiplier(String expMultiplier) {
        this.expMultiplier = expMultiplier;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Because this compares getClass() instead of using instanceof, an instance of a subclass
        // is never equal to a plain UserLevelInfo.
        if (obj == null || UserLevelInfo.class != obj.getClass()) {
            return false;
        }

        UserLevelInfo that = (UserLevelInfo) obj;
        return this.currentLevel == that.currentLevel
                && this.currentExp == that.currentExp
                && this.currentLevelExpCeiling == that.currentLevelExpCeiling
                && this.currentLevelExpFloor == that.currentLevelExpFloor
                && ObjectUtils.equals(this.userName, that.userName)
                && ObjectUtils.equals(this.title, that.title)
                && ObjectUtils.equals(this.avatarUrl, that.avatarUrl)
                && ObjectUtils.equals(this.expMultiplier, that.expMultiplier);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal objects get equal hash codes.
        // Change both methods together.
        return ObjectUtils.hash(userName, currentLevel, currentExp, currentLevelExpCeiling, currentLevelExpFloor, title, avatarUrl, expMultiplier);
    }
}
