/*
 * Maps Dart method calls by name onto Heap calls. Private extension helpers convert the loosely
 * typed argument maps and throw InvalidArgumentException on a missing or wrongly typed value. An
 * unknown name throws NotImplementedException, and every handled one returns null. The listener
 * sits in a volatile field so that a listener set on one thread is seen on others.
 */
package events

import android.content.Context
import io.heap.core.Heap
import io.heap.core.Options
import java.net.URI
import java.net.URISyntaxException
import logging.Logger

/**
 * The Flutter bridge's runtime over the Heap facade. Each Dart call runs the Heap call of the same
 * name with the arguments it names; any other name is not implemented. Calls the native side makes
 * on Dart go out through the invocation listener, and their replies come back through
 * onInvocationResult.
 */
class EventConsumer(context: Context) {
    interface InvocationListener {
        fun onInvocation(method: String, arguments: MutableMap<String, Any>?, callbackId: String?)
    }

    /**
     * Holding the application context keeps the bridge from pinning an Activity.
     */
    private val context: Context = context.applicationContext

    @Volatile
    private var invocationListener: InvocationListener? = null

    fun setInvocationListener(listener: InvocationListener?) {
        invocationListener = listener
    }

    fun handleMethodCall(method: String, arguments: Map<Any, Any>): Any? {
        // track takes missing properties as an empty map, while addEventProperties and
        // addUserProperties require them.
        when (method) {
            "startRecording" -> Heap.getHeapApi(context).apply {
                // A missing or non-string environmentId throws after getHeapApi but before
                // initialize runs.
                initialize(arguments.string("environmentId"), arguments.options())
                startRecording()
            }
            "stopRecording" -> Heap.stopRecording()
            "pauseRecording" -> Heap.getHeapApi(context).pauseRecording()
            "resumeRecording" -> Heap.getHeapApi(context).resumeRecording()
            "track" -> Heap.track(arguments.string("event"), arguments.properties() ?: emptyMap())
            "identify" -> Heap.identify(arguments.string("identity"))
            "resetIdentity" -> Heap.resetIdentity()
            "addEventProperties" -> Heap.addEventProperties(arguments.requiredProperties())
            "removeEventProperty" -> Heap.removeEventProperty(arguments.string("name"))
            "clearEventProperties" -> Heap.clearEventProperties()
            "addUserProperties" -> Heap.addUserProperties(arguments.requiredProperties())
            else -> throw NotImplementedException(method)
        }
        // Success always returns null; failures surface only as exceptions.
        return null
    }

    fun onInvocationResult(callbackId: String, result: Any?, error: String?) {
        // An error takes precedence: a reply that carries both an error and a result is logged as
        // a failure.
        if (error != null) {
            Logger.warn("Invocation $callbackId failed: $error")
        } else {
            Logger.debug("Invocation $callbackId answered: $result")
        }
    }

    /**
     * A missing key and a non-string value throw the same way, e.g. identity = 42.
     */
    private fun Map<Any, Any>.string(key: String): String =
        this[key] as? String ?: throw InvalidArgumentException("$key must be a string")

    private fun Map<Any, Any>.properties(): Map<String, Any>? {
        // A missing entry gives null, so each caller chooses between an empty map and a failure.
        val properties = this["properties"] ?: return null
        if (properties !is Map<*, *>) throw InvalidArgumentException("properties must be a map")
        // One bad entry rejects the whole map. For example, {"a": 1, 2: "b"} throws for the key 2,
        // and a null value throws too.
        return properties.entries.associate { (key, value) ->
            if (key !is String || value == null) {
                throw InvalidArgumentException("properties must have string keys and values")
            }
            key to value
        }
    }

    private fun Map<Any, Any>.requiredProperties(): Map<String, Any> =
        properties() ?: throw InvalidArgumentException("properties are missing")

    /** The Options the Dart side gives by name; the ones it leaves out keep their defaults. */
    private fun Map<Any, Any>.options(): Options {
        // With no options entry, every option keeps its default.
        val given = this["options"] ?: return Options()
        if (given !is Map<*, *>) throw InvalidArgumentException("options must be a map")
        // One default instance supplies every option the map leaves out.
        val defaults = Options()
        // A present non-boolean value throws; only an absent or null value takes the default.
        fun flag(key: String, default: Boolean): Boolean =
            given[key]?.let { it as? Boolean ?: throw InvalidArgumentException("$key must be a boolean") } ?: default
        // Any Number is accepted and narrowed where it is used, e.g. 2.7 for
        // messageBatchMessageLimit becomes 2 through toInt.
        fun number(key: String): Number? =
            given[key]?.let { it as? Number ?: throw InvalidArgumentException("$key must be a number") }
        // A non-string baseUri passes through the catch unchanged; only a malformed string's
        // URISyntaxException is turned into InvalidArgumentException.
        val baseUri = given["baseUri"]?.let {
            try {
                URI(it as? String ?: throw InvalidArgumentException("baseUri must be a string"))
            } catch (e: URISyntaxException) {
                throw InvalidArgumentException("baseUri is not a URI")
            }
        }
        return Options(
            baseUri = baseUri ?: defaults.baseUri,
            uploadInterval = number("uploadInterval")?.toDouble() ?: defaults.uploadInterval,
            captureAdvertiserId = flag("captureAdvertiserId", defaults.captureAdvertiserId),
            captureDeviceModel = flag("captureDeviceModel", defaults.captureDeviceModel),
            captureCarrierName = flag("captureCarrierName", defaults.captureCarrierName),
            captureAppName = flag("captureAppName", defaults.captureAppName),
            captureVendorId = flag("captureVendorId", defaults.captureVendorId),
            messageBatchMessageLimit = number("messageBatchMessageLimit")?.toInt() ?: defaults.messageBatchMessageLimit,
            clearEventPropertiesOnNewUser = flag("clearEventPropertiesOnNewUser", defaults.clearEventPropertiesOnNewUser),
            disablePageviewAutocapture = flag("disablePageviewAutocapture", defaults.disablePageviewAutocapture),
            resumePreviousSession = flag("resumePreviousSession", defaults.resumePreviousSession),
            pruningLookBackWindow = number("pruningLookBackWindow")?.toInt() ?: defaults.pruningLookBackWindow,
            maximumDatabaseSize = number("maximumDatabaseSize")?.toLong() ?: defaults.maximumDatabaseSize,
            maximumBatchCountPerUpload = number("maximumBatchCountPerUpload")?.toInt() ?: defaults.maximumBatchCountPerUpload,
            disableUploadsInBackground = flag("disableUploadsInBackground", defaults.disableUploadsInBackground)
        )
    }
}
