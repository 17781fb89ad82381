/*
 * Verifies a list of generic document parts and sends the JSON result to a delegate.
 * verifyDocument checks the license and maps the argument JSON onto SBDVerifyDocumentArguments
 * through Gson, going via a string. It rejects an empty part list, then queues verifyInBackground
 * on the shared thread pool. That task configures the shared extractor, runs verification, and
 * posts the result or the caught exception on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_data_extractor

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBDDocumentDataExtractor {

    @JvmStatic
    fun verifyDocument(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // build verify arguments object
            val argsAsString = argsAsJson.toString()
            val verifyDocumentArguments = SBWrapper.gson.fromJson(argsAsString, SBDVerifyDocumentArguments::class.java)

            // This check runs on the calling thread, before any background work is queued.
            if(verifyDocumentArguments.documentParts.isEmpty()) {
                throw SBExceptions.SBWrapperBaseRuntimeException("Document list is empty")
            }

            SBWrapper.threadPool.execute {
                verifyInBackground(resultDelegate, verifyDocumentArguments)
            }
        }
    }

    private fun verifyInBackground(resultDelegate: SBResultDelegate, arguments: SBDVerifyDocumentArguments) {
        try {
            // A null verification result is turned into an exception, so it reaches the failure
            // path below.
            val result = SBDWrapper.docDataExtractor
                .apply { setConfiguration(arguments.configuration) }
                .verifyDocument(arguments.documentParts)
                ?.toJson()
                ?: throw SBExceptions.SBWrapperBaseRuntimeException("Documents verification failed")

            SBResultDelegate.sendResultOnMainThread(resultDelegate, result)
        }
        catch (extractionError: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, extractionError)
        }
    }
}
