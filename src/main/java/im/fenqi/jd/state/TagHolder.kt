/*
 * Mutable wrapper around a single non-null String tag value.
 */
package im.fenqi.jd.state

class TagHolder(var tag: String)
