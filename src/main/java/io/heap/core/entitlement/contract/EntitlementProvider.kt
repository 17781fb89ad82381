package io.heap.core.entitlement.contract

import features.EntitlementOption

/**
 * Supplies one environment's entitlements; found through ServiceLoader by EntitlementStore.
 */
interface EntitlementProvider {
    val environment: String
    val entitlements: List<EntitlementOption>
}
