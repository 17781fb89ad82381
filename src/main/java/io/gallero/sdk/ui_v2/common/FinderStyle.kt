package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * How a finder is outlined; the subclass is chosen by the "_type" key of its JSON.
 */
sealed class FinderStyle : Parcelable {
    abstract val _type: String

    abstract fun clone(): FinderStyle

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): FinderStyle = when (val type = source["_type"]) {
            "FinderCorneredStyle" -> FinderCorneredStyle(source)
            "FinderStrokedStyle" -> FinderStrokedStyle(source)
            else -> throw IllegalArgumentException("Unknown finder style: $type")
        }
    }
}
