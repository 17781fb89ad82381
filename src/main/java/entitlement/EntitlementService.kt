package entitlement

import features.EntitlementOption

/**
 * Tells whether an environment is entitled to an option.
 */
interface EntitlementService {
    fun hasEntitlement(environmentId: String, entitlement: EntitlementOption): Boolean

    interface Factory {
        fun getStore(): EntitlementService
    }
}
