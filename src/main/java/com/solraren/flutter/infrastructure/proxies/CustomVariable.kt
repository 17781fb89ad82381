/*
 * Data class that holds an index, a name and a string value together.
 */
package com.solraren.flutter.infrastructure.proxies

data class CustomVariable(
    val index: Int,
    val name: String,
    val value: String
) {
}
