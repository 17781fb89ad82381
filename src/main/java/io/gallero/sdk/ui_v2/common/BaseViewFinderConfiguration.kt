/*
 * Is the common base for view-finder configurations. It declares the fields every finder has and a
 * static factory that picks the concrete subclass. Because the class is sealed, fromJson can only
 * produce ViewFinderConfiguration or PermanentViewFinderConfiguration.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The finder over the camera preview; the subclass is chosen by the "_type" key of its JSON.
 */
sealed class BaseViewFinderConfiguration : Parcelable {
    /**
     * Each subclass supplies a fixed name; it is the value fromJson compares against to choose the
     * subclass.
     */
    abstract val _type: String
    abstract var style: FinderStyle
    abstract var overlayColor: GalleroColor
    abstract var aspectRatio: AspectRatio
    abstract var minimumInsets: EdgeInsets
    /**
     * preferredHeight is a Double like the other dimension fields in this package.
     */
    abstract var preferredHeight: Double

    abstract fun clone(): BaseViewFinderConfiguration

    /**
     * Unlike the concrete configuration classes here, this abstract declaration has no default
     * config, so callers holding the base type must pass one.
     */
    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /**
         * fromJson reads "_type" and matches it against the two subclass names exactly. A missing
         * key yields null, and any other value also reaches the else branch, which throws
         * IllegalArgumentException with the value in the message, for example "Unknown view finder
         * configuration: null".
         */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): BaseViewFinderConfiguration = when (val type = source["_type"]) {
            "ViewFinderConfiguration" -> ViewFinderConfiguration(source)
            "PermanentViewFinderConfiguration" -> PermanentViewFinderConfiguration(source)
            else -> throw IllegalArgumentException("Unknown view finder configuration: $type")
        }
    }
}
