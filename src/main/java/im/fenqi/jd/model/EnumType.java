package im.fenqi.jd.model;

/**
 * A list item backed by an enum-like value; the description is the text shown for it.
 */
public interface EnumType {

    String getValueDescription();
}
