package io.gallero.sdk.imagefilters

import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A filter given by its ImageFilterType code.
 */
@Parcelize
class LegacyFilter(val filterType: Int) : ParametricFilter() {
    override val _type: String
        get() = "LegacyFilter"

    override fun toJson(): JSONObject = super.toJson().put("filterType", filterType)
}
