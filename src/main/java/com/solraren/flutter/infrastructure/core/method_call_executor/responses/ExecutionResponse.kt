/*
 * Sealed root of the success, failure and not-available outcomes of executing a method call.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

sealed class ExecutionResponse
