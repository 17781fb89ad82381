package com.solraren.android.survey.bridge

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Represents a rectangular frame of a survey.
 *
 * This class is used to serialize the position and dimensions of a survey.
 *
 * @property x The x-coordinate of the survey frame.
 * @property y The y-coordinate of the survey frame.
 * @property width The width of the survey.
 * @property height The height of the survey.
 */
@Serializable
data class SurveyFrameRect(
    /**
     * The x-coordinate of the survey frame.
     *
     * @return The x-coordinate of the survey frame.
     */
    val x: Float,
    /**
     * The y-coordinate of the survey frame.
     *
     * @return The y-coordinate of the survey frame.
     */
    val y: Float,
    /**
     * The width of the survey.
     *
     * @return The width of the survey.
     */
    val width: Float,
    /**
     * The height of the survey.
     *
     * @return The height of the survey.
     */
    val height: Float
) {

    companion object {
        /**
         * encodeDefaults writes properties even when they equal their defaults. None of the four
         * fields has a default, so every coordinate and dimension is always written.
         */
        private val json = Json { encodeDefaults = true }
    }
}
