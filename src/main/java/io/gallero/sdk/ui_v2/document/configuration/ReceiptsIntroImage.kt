/*
 * Selects the receipt image for an introduction entry. It holds no settings, so each constructor,
 * clone and default make an empty instance, and toJson writes just the "_type" tag naming the
 * kind.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The introduction image of a receipt.
 */
@Parcelize
class ReceiptsIntroImage() : IntroImage(), Parcelable {

    /**
     * Kept out of the parcel; the initializer restores the same constant on every instance.
     */
    @IgnoredOnParcel
    override val _type: String = "ReceiptsIntroImage"

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun clone(): IntroImage = ReceiptsIntroImage(
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    companion object {
        @JvmStatic
        fun default(): ReceiptsIntroImage = ReceiptsIntroImage()
    }
}
