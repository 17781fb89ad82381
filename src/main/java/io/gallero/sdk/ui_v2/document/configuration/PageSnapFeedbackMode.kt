package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * What the screen shows when a page is snapped; the subclass is chosen by "_type".
 */
sealed class PageSnapFeedbackMode : Parcelable {
    abstract val _type: String

    abstract fun clone(): PageSnapFeedbackMode

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): PageSnapFeedbackMode = when (val type = source["_type"]) {
            "PageSnapFunnelAnimation" -> PageSnapFunnelAnimation(source)
            "PageSnapCheckMarkAnimation" -> PageSnapCheckMarkAnimation(source)
            "PageSnapFeedbackNone" -> PageSnapFeedbackNone(source)
            else -> throw IllegalArgumentException("Unknown PageSnapFeedbackMode type: $type")
        }
    }
}
