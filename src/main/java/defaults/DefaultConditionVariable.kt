/*
 * Backs the session replay properties condition with an Android ConditionVariable and logs the
 * reason for each call. open releases waiters, close makes later block calls wait, and block
 * returns once the condition is open or the timeout passes.
 */
package defaults

import android.os.ConditionVariable
import app.analytics2.SessionReplayPropertiesCondition
import logging.Logger

internal class DefaultConditionVariable : SessionReplayPropertiesCondition {
    private val condition = ConditionVariable()

    override fun open(reason: String) {
        Logger.debug("Opening session replay properties condition: $reason.")
        // Opening releases every current waiter, and later block calls return at once until close
        // is called.
        condition.open()
    }

    override fun close(reason: String) {
        Logger.debug("Closing session replay properties condition: $reason.")
        condition.close()
    }

    override fun block(timeoutMillis: Long, reason: String) {
        Logger.debug("Waiting on session replay properties condition: $reason.")
        // Returns after the timeout even if the condition is still closed; block's result is not
        // passed on.
        condition.block(timeoutMillis)
    }
}
