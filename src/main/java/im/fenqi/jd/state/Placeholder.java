/*
 * Empty public class in the state package, with no members.
 */
package im.fenqi.jd.state;

public class Placeholder {
}
