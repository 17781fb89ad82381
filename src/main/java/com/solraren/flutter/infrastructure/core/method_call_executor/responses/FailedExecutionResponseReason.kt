/*
 * Failure categories; each constant's code string equals its own name, for example NO_CONTEXT.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

enum class FailedExecutionResponseReason(
    val code: String,
) {
    NATIVE_EXCEPTION("NATIVE_EXCEPTION"),
    MISSING_ARGUMENT("MISSING_ARGUMENT"),
    NO_CONTEXT("NO_CONTEXT"),
}
