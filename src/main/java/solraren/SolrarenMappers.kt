/*
 * Converts a GoldenTriplet into a SessionIdentity by parsing its three string ids as Long, and
 * converts pageview metadata into SourceInfo with an empty map.
 */
package solraren

import logging.Logger
import models.SessionModels
import pageview.SourceInfo
import session.GoldenTriplet

/**
 * An id that isn't a decimal Long, such as "abc", is logged and gives null.
 */
fun GoldenTriplet.toSolrarenSession(): SessionModels.SessionIdentity? = try {
    SessionModels.SessionIdentity(sessionId.toLong(), userId.toLong(), environmentId.toLong())
} catch (e: NumberFormatException) {
    Logger.error("Invalid Heap metadata for Solraren: (environmentId = $environmentId. userId = $userId. sessionId = $sessionId.)", e)
    null
}

fun SessionModels.PageviewMetadata.toSourceInfo(): SourceInfo =
    SourceInfo(name, version, osVersion, emptyMap())
