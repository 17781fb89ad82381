/*
 * Outcome that reports a method as not available, carrying its name and the ExecutionData it
 * arrived with.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData

class NotAvailableExecutionResponse(
    val method: String,
    val data: ExecutionData,
) : ExecutionResponse()
