package io.heap.core

import java.net.URI
import session.SessionMetadata

/**
 * Options of a recording environment, passed to HeapApi.initialize and kept with the recording
 * state. initialSessionMetadata and a pruningLookBackWindow other than 6 need an entitlement
 * (TrackingFacade.applyOptionsDefaults).
 */
data class Options @JvmOverloads constructor(
    val baseUri: URI = URI("https://mh.bf.solraren.net"),
    val uploadInterval: Double = 15.0,
    val captureAdvertiserId: Boolean = false,
    val captureDeviceModel: Boolean = false,
    val captureCarrierName: Boolean = false,
    val captureAppName: Boolean = false,
    val captureVendorId: Boolean = false,
    val messageBatchMessageLimit: Int = 100,
    val clearEventPropertiesOnNewUser: Boolean = false,
    val disablePageviewAutocapture: Boolean = false,
    val resumePreviousSession: Boolean = false,
    val pruningLookBackWindow: Int = 6,
    val maximumDatabaseSize: Long = -1L,
    val maximumBatchCountPerUpload: Int = 5,
    val disableUploadsInBackground: Boolean = false,
    val initialSessionMetadata: SessionMetadata? = a(),
) {
    companion object {
        /**
         * The initial session metadata used when none is given (and when the environment is not
         * entitled to one): none.
         */
        @JvmStatic
        fun a(): SessionMetadata? = null
    }
}
