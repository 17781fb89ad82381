/*
 * Sends a purchase transaction through SendTransactionProxy, choosing between a transaction type
 * with an id and one without. Price and currency are required and are checked in that order. The
 * id is looked up under two keys.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SolrarenTransactionWithID
import com.solraren.flutter.infrastructure.proxies.SolrarenTransactionWithoutID
import com.solraren.flutter.infrastructure.proxies.SendTransactionProxy

/**
 * Responsible to send transaction, with optional transactionId
 */
internal class SendTransactionAgent(
    private val proxy: SendTransactionProxy = SendTransactionProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {

        // Price must arrive as a Double; a null read fails before currency is read.
        val price = data.call.argument<Double>("price")

        if(price == null) {
            return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingPriceMessage,
                cause = null
            )
        }

        val currency = data.call.argument<String>("currency")

        if(currency == null) {
            return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingCurrencyMessage,
                cause = null
            )
        }

        // This variable holds the transaction id: transactionId takes precedence, and id is read
        // only when transactionId is null.
        var method = data.call.argument<String>("transactionId")
        if(method == null) {
            method = data.call.argument<String>("id")
        }

        // With an id, SolrarenTransactionWithID is used; when neither key is present the
        // transaction is still sent, without an id, rather than rejected.
        if(method != null) {
            // toFloat rounds to the nearest Float, so a price of 12345678.9 is sent as 12345679.0.
            proxy.sendTransaction(SolrarenTransactionWithID(method, price.toFloat(), currency))
        } else {
            proxy.sendTransaction(SolrarenTransactionWithoutID(price.toFloat(), currency))
        }
        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * The two messages follow the order of the checks above: price first, then currency.
         */
        const val missingPriceMessage = "Missing double for the price parameter"
        const val missingCurrencyMessage = "Missing string for the currency parameter"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_TRANSACTION}' method"
    }
}
