/*
 * A titled list of items of any type T, which the home-page classes use to group privilege and
 * recommended-product entries under a heading.
 */
package im.fenqi.jd.model;

import java.util.List;

public class JdEntryListInfo<T> {

    private String title;
    private List<T> content;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
