package com.solraren.android.survey.bridge

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Represents a message.
 *
 * This class is used to serialize messages.
 *
 * @property message The content of the message.
 */
@Serializable
data class Message(
    /**
     * The content of the message.
     *
     * @return The content of the message.
     */
    val message: String,
) {
    /**
     * encodeDefaults writes properties even when they hold their default values, so decoders never
     * see them omitted.
     */
    companion object {
        internal val json = Json { encodeDefaults = true }
    }
}
