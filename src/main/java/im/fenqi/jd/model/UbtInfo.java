/*
 * Record of one user-behaviour event: an action string, expected to be one of the ACTION_
 * constants, plus page link, element location, description, content and user id, all as public
 * fields.
 */
package im.fenqi.jd.model;

public class UbtInfo implements Cloneable {
    public static final String ACTION_INPUT = "input";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SLIDE = "slide";
    public static final String ACTION_SELECT = "select";
    public static final String ACTION_SCROLL = "scroll";
    public static final String ACTION_PV = "pv";
    public static final String ACTION_USER_ACTIVE = "user_active";
    public static final String ACTION_USER_LOGIN = "login";

    public String action;// 事件类型，click, scroll, input, pv等等
    public String href;// 页面链接
    public String location;// 元素坐标
    public String description;// 描述
    public String content;// 事件，如搜索的内容等
    public String userId;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
