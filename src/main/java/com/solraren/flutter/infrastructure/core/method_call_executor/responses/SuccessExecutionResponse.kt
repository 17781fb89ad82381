/*
 * Success outcome with an optional result; Factory.empty() builds one whose result is the integer
 * 0.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

class SuccessExecutionResponse(val result: Any?) : ExecutionResponse() {
    companion object Factory {
        fun empty(): SuccessExecutionResponse {
            return SuccessExecutionResponse(0)
        }
    }
}
