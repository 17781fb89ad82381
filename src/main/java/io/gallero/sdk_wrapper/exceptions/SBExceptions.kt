/*
 * These are the exception types the wrapper throws. All of them extend
 * SBWrapperBaseRuntimeException, which is a RuntimeException, so callers can catch a single base
 * type and need not declare any of them. Each type builds its message text from its constructor
 * arguments when it is created.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBExceptions {

    open class SBWrapperBaseRuntimeException(message: String) : RuntimeException(message)

    class SBRepositoryResultNotFound(recognizer: String) : SBWrapperBaseRuntimeException("Result for $recognizer not found in SDK repository")

    @Suppress("KDocMissingDocumentation")
    class SBPageNotFound(pageID: String) : SBWrapperBaseRuntimeException("Cannot load the page. Page with ID: $pageID not found.")

    @Suppress("KDocMissingDocumentation")
    class SBDocumentNotFound(documentID: String, action: String = "load") : SBWrapperBaseRuntimeException("Cannot ${action} the document. Document with ID: $documentID not found.")

    /**
     * When the message is null, the text ends with a trailing space after the period.
     */
    @Suppress("KDocMissingDocumentation")
    class SBWrapperUnexpectedError(message: String? = null) : SBWrapperBaseRuntimeException("An unexpected error occurred. ${message ?: ""}")

    @Suppress("KDocMissingDocumentation")
    class SBWrapperTypeError(value: String? = null) : SBWrapperBaseRuntimeException("Unsupported type value. $value")

    /**
     * A given message is used exactly as passed. Otherwise the fallback names the Uri, and trim
     * only removes the trailing space left when uri is null.
     */
    @Suppress("KDocMissingDocumentation")
    class SBWrapperUriParsingError(message: String? = null, uri: String? = null) : SBWrapperBaseRuntimeException(
        message
            ?: "Unknown error while parsing URI ${uri ?: ""}".trim()
    )

    @Suppress("KDocMissingDocumentation")
    class SBWrapperFileProcessError(filePath: String? = null) : SBWrapperBaseRuntimeException("Error while processing ${filePath ?: "file"}")

    /**
     * SBWrapper.sdkType is read each time this is constructed, so the message shows its value at
     * that moment.
     */
    @Suppress("KDocMissingDocumentation")
    class SBWrapperApplicationNotSet : SBWrapperBaseRuntimeException("Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")
}
