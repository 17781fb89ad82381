package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import org.json.JSONObject

/**
 * Configuration of the progress animation.
 */
data class CreditCardScanningProgressConfiguration(
    /**
     * Enables the progress animation.
     * The default value is [true].
     */
    var enabled: Boolean = true,

    /**
     * Color of the progress animation.
     * The default value is [GalleroColor("#40A9FF", false)].
     */
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),

    /**
     * Duration of the progress animation in milliseconds.
     * The default value is [1000].
     */
    var animationDuration: Int = 1000
) : Parcelable {

    /**
     * Constructs a CreditCardScanningProgressConfiguration instance from a JSONObject.
     * @param json The JSONObject to map
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Constructs a CreditCardScanningProgressConfiguration instance from a Map.
     * @param source The Map to map
     */
    constructor(source: Map<String, Any>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        progressColor = if (source.containsKey("progressColor")) GalleroColor(source["progressColor"] as String, false) else GalleroColor("#40A9FF", false),
        animationDuration = if (source.containsKey("animationDuration")) (source["animationDuration"] as Number).toInt() else 1000,
    )

    public override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a new GalleroColor from the current value, so the copy does not share its color
     * instance with this object.
     */
    fun clone(): CreditCardScanningProgressConfiguration {
        return CreditCardScanningProgressConfiguration(
            enabled = this.enabled,
            progressColor = GalleroColor(this.progressColor.value),
            animationDuration = this.animationDuration
        )
    }

    /**
     * Uses the same key names that the Map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("enabled", this@CreditCardScanningProgressConfiguration.enabled)
            put("progressColor", this@CreditCardScanningProgressConfiguration.progressColor.toJson())
            put("animationDuration", this@CreditCardScanningProgressConfiguration.animationDuration)
        }
    }

    /**
     * Write order must match createFromParcel exactly: the flag as 1 or 0, then the color, then
     * the duration. Changing the order on only one side misreads the parcel.
     */
    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        out.writeParcelable(progressColor, flags)
        out.writeInt(animationDuration)
    }

    public class Creator : Parcelable.Creator<CreditCardScanningProgressConfiguration> {
        /**
         * Reads the fields in the order writeToParcel wrote them. Any nonzero Int counts as
         * enabled, and a null color throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): CreditCardScanningProgressConfiguration {
            return CreditCardScanningProgressConfiguration(
                enabled = parcel.readInt() != 0,
                progressColor = parcel.readParcelable<GalleroColor>(CreditCardScanningProgressConfiguration::class.java.getClassLoader())!!,
                animationDuration = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CreditCardScanningProgressConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<CreditCardScanningProgressConfiguration> = Creator()

        @JvmStatic
        public fun default_(): CreditCardScanningProgressConfiguration {
            return CreditCardScanningProgressConfiguration()
        }
    }
}
