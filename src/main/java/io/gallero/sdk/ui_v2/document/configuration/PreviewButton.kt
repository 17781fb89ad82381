package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The button that opens the scanned pages; the subclass is chosen by "_type".
 */
sealed class PreviewButton : Parcelable {
    abstract val _type: String

    abstract fun clone(): PreviewButton

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any>): PreviewButton = when (val type = source["_type"]) {
            "PagePreviewMode" -> PagePreviewMode(source)
            "NoButtonMode" -> NoButtonMode(source)
            else -> throw IllegalArgumentException("Unknown PreviewButton type: $type")
        }
    }
}
