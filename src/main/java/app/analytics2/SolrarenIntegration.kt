/*
 * Wraps a SolrarenSource so that flush only signals a send in progress; a nested factory interface
 * builds instances from a source.
 */
package app.analytics2

import solraren.SolrarenSource

internal open class SolrarenIntegration(private val solrarenIntegrationSource: SolrarenSource) {

    interface SolrarenIntegrationFactory {
        fun create(source: SolrarenSource): SolrarenIntegration
    }

    fun flush() {
        solrarenIntegrationSource.notifySendInProgress()
    }
}
