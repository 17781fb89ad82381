package features

/**
 * Options an environment may use only with an entitlement.
 */
enum class EntitlementOption {
    PRUNING_WINDOW_OPTION,
    INITIAL_METADATA_OPTION,
}
