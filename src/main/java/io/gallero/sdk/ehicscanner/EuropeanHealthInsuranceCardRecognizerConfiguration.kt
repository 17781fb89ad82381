/*
 * Holds the limits and frame counts for the health insurance card recognizer and converts them
 * between three forms: a key/value map (or JSON object), a JSON object for output, and an Android
 * Parcel. The map constructor falls back, key by key, to the same defaults as the primary
 * constructor. toJson writes every field under the key the map constructor reads. writeToParcel
 * and createFromParcel must keep one shared field order.
 */
package io.gallero.sdk.ehicscanner

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry

import json.toMap

import org.json.JSONArray
import org.json.JSONObject

data class EuropeanHealthInsuranceCardRecognizerConfiguration(
    /** List of countries for which scanning is allowed. */
    var allowedCountries: List<EuropeanHealthInsuranceCardIssuingCountry> = emptyList(),
    /** The earliest allowed birth year. */
    var minBirthYear: Int = 0,
    /** The latest allowed birth year. */
    var maxBirthYear: Int = 2999,
    /** The earliest allowed expiration year. */
    var minExpirationYear: Int = 0,
    /** The latest allowed expiration year. */
    var maxExpirationYear: Int = 2999,
    /** The amount of attempts that will be made to detect the issuing country. */
    var maxCountryDetectionAttempts: Int = 5,
    /** Sets the minimum recognition count for field detection. */
    var minEqualFrameCount: Int = 4,
    /** Sets the maximum recognition count for field detection. */
    var maxAccumulatedFrameCount: Int = 10,
) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * A missing key yields the default, but a present key must hold the expected type: a list of
     * strings for countries, a Number for the rest. Any other type throws ClassCastException.
     * toInt truncates, so 1990.7 becomes 1990.
     */
    constructor(source: Map<String, Any>) : this(
        allowedCountries =
        if (source.containsKey("allowedCountries")) {
            (source["allowedCountries"] as List<Any?>)
                .map { EuropeanHealthInsuranceCardIssuingCountry.fromJson(it as String) }
                .toMutableList()
        } else {
            emptyList()
        },
        minBirthYear = if (source.containsKey("minBirthYear")) (source["minBirthYear"] as Number).toInt() else 0,
        maxBirthYear = if (source.containsKey("maxBirthYear")) (source["maxBirthYear"] as Number).toInt() else 2999,
        minExpirationYear = if (source.containsKey("minExpirationYear")) (source["minExpirationYear"] as Number).toInt() else 0,
        maxExpirationYear = if (source.containsKey("maxExpirationYear")) (source["maxExpirationYear"] as Number).toInt() else 2999,
        maxCountryDetectionAttempts = if (source.containsKey("maxCountryDetectionAttempts")) (source["maxCountryDetectionAttempts"] as Number).toInt() else 5,
        minEqualFrameCount = if (source.containsKey("minEqualFrameCount")) (source["minEqualFrameCount"] as Number).toInt() else 4,
        maxAccumulatedFrameCount = if (source.containsKey("maxAccumulatedFrameCount")) (source["maxAccumulatedFrameCount"] as Number).toInt() else 10,
    )

    /**
     * map builds a new list, so the clone does not share the list instance with this object; the
     * country values themselves are shared.
     */
    fun clone() =
        EuropeanHealthInsuranceCardRecognizerConfiguration(
            allowedCountries.map { it },
            minBirthYear,
            maxBirthYear,
            minExpirationYear,
            maxExpirationYear,
            maxCountryDetectionAttempts,
            minEqualFrameCount,
            maxAccumulatedFrameCount,
        )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // Each country is written through its own toJson, whereas the parcel stores the enum name.
        put("allowedCountries", JSONArray().apply { allowedCountries.forEach { put(it.toJson()) } })
        put("minBirthYear", minBirthYear)
        put("maxBirthYear", maxBirthYear)
        put("minExpirationYear", minExpirationYear)
        put("maxExpirationYear", maxExpirationYear)
        put("maxCountryDetectionAttempts", maxCountryDetectionAttempts)
        put("minEqualFrameCount", minEqualFrameCount)
        put("maxAccumulatedFrameCount", maxAccumulatedFrameCount)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * Writes the country count, then one name per country, then seven ints. createFromParcel reads
     * in exactly this order, so reordering either side shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(allowedCountries.size)
        for (allowedCountry in allowedCountries) {
            writeString(allowedCountry.name)
        }
        writeInt(minBirthYear)
        writeInt(maxBirthYear)
        writeInt(minExpirationYear)
        writeInt(maxExpirationYear)
        writeInt(maxCountryDetectionAttempts)
        writeInt(minEqualFrameCount)
        writeInt(maxAccumulatedFrameCount)
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke default() on the class without going through
         * Companion.
         */
        @JvmStatic
        fun default() = EuropeanHealthInsuranceCardRecognizerConfiguration()

        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<EuropeanHealthInsuranceCardRecognizerConfiguration> {
            override fun createFromParcel(parcel: Parcel): EuropeanHealthInsuranceCardRecognizerConfiguration {
                // The count must be read before anything else: with a count of 2, the next two
                // strings become countries and the ints follow them.
                val allowedCountriesSize = parcel.readInt()
                return EuropeanHealthInsuranceCardRecognizerConfiguration(
                    allowedCountries =
                    (0 until allowedCountriesSize).map {
                        // valueOf throws IllegalArgumentException for a name that is not an enum
                        // constant, and !! throws if the parcel holds a null string.
                        EuropeanHealthInsuranceCardIssuingCountry.valueOf(parcel.readString()!!)
                    },
                    minBirthYear = parcel.readInt(),
                    maxBirthYear = parcel.readInt(),
                    minExpirationYear = parcel.readInt(),
                    maxExpirationYear = parcel.readInt(),
                    maxCountryDetectionAttempts = parcel.readInt(),
                    minEqualFrameCount = parcel.readInt(),
                    maxAccumulatedFrameCount = parcel.readInt(),
                )
            }

            // Returns an array of the requested size filled with nulls, which the caller then
            // populates.
            override fun newArray(size: Int) = arrayOfNulls<EuropeanHealthInsuranceCardRecognizerConfiguration>(size)
        }
    }
}
