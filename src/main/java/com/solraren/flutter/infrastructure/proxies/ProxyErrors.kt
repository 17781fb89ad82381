package com.solraren.flutter.infrastructure.proxies

/**
 * Some custom Throwable used as part of the proxies.
 */
sealed class ProxyErrors : Exception() {

    /**
     * Thrown when no proxy is found for the given bridge type.
     */
    data class ProxyNotFoundForBridge(val bridgeType: String) : ProxyErrors() {
        /**
         * Built from bridgeType on each read, for example "Proxy not found for bridge type: Foo".
         */
        override val message: String
            get() = "Proxy not found for bridge type: $bridgeType"
    }

    /**
     * Thrown when an invalid parameter is passed to a proxy.
     * This exception can be used when the specification of the desired proxy operation is not met.
     */
    data class InvalidParameters(override val message: String) : ProxyErrors()
}
