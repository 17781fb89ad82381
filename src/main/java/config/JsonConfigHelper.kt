package config

import kotlin.math.roundToInt

/**
 * Rounds the sizes the screens' configurations store in their JSON (density-independent units)
 * to two decimals.
 */
object JsonConfigHelper {
    @JvmStatic
    fun scale(value: Float): Float = (value * 100).roundToInt() / 100f

    @JvmStatic
    fun scale(value: Double): Double = (value * 100).roundToInt() / 100.0

    /** A size in density-independent units as the JSON stores it. */
    @JvmStatic
    fun toDp(value: Double): Double = scale(value)

    @JvmStatic
    fun roundValue(value: Float): Double = scale(value.toDouble())

    @JvmStatic
    fun toDpValue(value: Float): Double = scale(value.toDouble())
}
