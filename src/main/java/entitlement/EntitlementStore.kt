/*
 * Collects entitlement lists once from every EntitlementProvider that ServiceLoader finds, keyed
 * by provider environment, and answers membership checks from that map. StoreFactory keeps one
 * store, so the cache is built only once per factory.
 */
package entitlement

import features.EntitlementOption
import io.heap.core.entitlement.contract.EntitlementProvider
import java.util.ServiceLoader
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

class EntitlementStore : EntitlementService {

    /**
     * The first access blocks the caller until loading finishes.
     */
    private val cache: Map<String, List<EntitlementOption>> by lazy {
        fetchEntitlements()
    }

    /**
     * An unknown environment id gives false.
     */
    override fun hasEntitlement(environmentId: String, entitlement: EntitlementOption): Boolean =
        getEntitlementMap()[environmentId]?.contains(entitlement) ?: false

    fun getEntitlementMap(): Map<String, List<EntitlementOption>> = cache

    // Collects the entitlements of all registered providers, giving up after ten seconds.
    private fun fetchEntitlements(): Map<String, List<EntitlementOption>> =
            runBlocking {
                // A timeout gives null, which orEmpty turns into an empty map. For duplicate
                // environments, associate keeps the last provider.
                withTimeoutOrNull(10 * 1000L) {
                    ServiceLoader.load(
                        EntitlementProvider::class.java,
                        this::class.java.classLoader
                    )
                        .associate { provider -> provider.environment to provider.entitlements }
                }
            }.orEmpty()

    class StoreFactory : EntitlementService.Factory {
        private val store = EntitlementStore()

        override fun getStore(): EntitlementService = store
    }
}
