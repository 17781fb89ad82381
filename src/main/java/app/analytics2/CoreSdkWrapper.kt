/*
 * Declares the engine calls that the integration source makes, so the source depends on this
 * narrow interface. Nullable results mean callers must handle an engine that has no value yet.
 */
package app.analytics2

import app.action.NamedAction
import callbacks.HeapCallbacks
import io.heap.core.api.plugin.contract.Source
import pageview.Pageview
import pageview.PageviewProperties
import pageview.SourceInfo
import session.GoldenTriplet
import java.util.Date

/**
 * The Heap engine as the integration source uses it.
 */
internal interface CoreSdkWrapper {
    fun addSource(source: Source)

    fun addListener(listener: HeapCallbacks)

    fun addTransformer(transformer: NamedAction)

    fun createPageview(properties: PageviewProperties, timestamp: Date, sourceInfo: SourceInfo): Pageview?

    fun getGoldenTriplet(): GoldenTriplet?

    fun getEnvironmentId(): String?

    fun getUserId(): String?
}
