/*
 * Mutable box holding the current User, or null when none is set.
 */
package im.fenqi.jd.state

import im.fenqi.jd.model.User

class AccountHolder(var account: User? = null)
