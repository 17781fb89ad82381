/*
 * Failure outcome carrying a reason, an optional message and an untyped cause.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

class FailedExecutionResponse(
    val reason: FailedExecutionResponseReason,
    val message: String?,
    val cause: Any?,
) : ExecutionResponse()
