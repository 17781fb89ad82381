package io.gallero.sdk.core

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows which images [ImageRef] keeps and the references held to each.
 */
object ImageRefProfiler {

    /**
     * One kept image: its id and its strong and serialized reference counts.
     */
    data class Entry(val uniqueId: String, val strongReferences: Int, val serializedReferences: Int)

    class Snapshot(val images: List<Entry>) {
        fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().put(
            "images",
            JSONArray(images.map {
                JSONObject().put("uniqueId", it.uniqueId).put("strongReferences", it.strongReferences)
                    .put("serializedReferences", it.serializedReferences)
            })
        )
    }

    @JvmStatic
    fun makeSnapshot(): Snapshot =
        Snapshot(ImageRef.keptImages().map { Entry(it.uniqueId.toString(), it.strongRefs, it.serializedRefs) })
}
