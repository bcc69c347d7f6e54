/*
 * Holds two immutable flags, login and withdraw, in a data class.
 */
package im.fenqi.jd.model

data class PasswordStatus(val login: Boolean, val withdraw: Boolean)
