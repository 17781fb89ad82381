package pageview

import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.common.proto.CommonProtos.LibraryInfo
import io.heap.core.common.proto.CommonProtos.PageviewInfo
import io.heap.core.common.proto.CommonProtos.SessionInfo
import java.net.URI

/**
 * A tracked pageview: the session it belongs to, its proto info and who tracked it.
 */
data class Pageview(
    val sessionInfo: SessionInfo,
    val pageviewInfo: PageviewInfo,
    val libraryInfo: LibraryInfo?,
    val bridge: RuntimeBridge?,
    val properties: PageviewProperties,
    val userInfo: Any?,
)

/**
 * What a caller tells about a pageview.
 */
data class PageviewProperties(
    val title: String? = null,
    val componentName: String? = null,
    val url: URI? = null,
    val sourceProperties: Map<String, String> = emptyMap(),
    val customProperties: Map<String, String> = emptyMap(),
)

/**
 * The library (source) that makes a call, as messages carry it.
 */
data class SourceInfo(
    val name: String,
    val version: String,
    val platform: String,
    val properties: Map<String, String> = emptyMap(),
) {
    val libraryInfo: LibraryInfo
        get() = LibraryInfo.newBuilder()
            .setName(name)
            .setVersion(version)
            .setPlatform(platform)
            .putAllProperties(util.toPropertyValues(properties))
            .build()
}
