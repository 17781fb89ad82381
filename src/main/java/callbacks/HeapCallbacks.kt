package callbacks

import java.util.Date

/**
 * What the Heap engine tells the Solraren integration about its sessions.
 */
internal interface HeapCallbacks {
    fun getBridgeVersion(): Int

    fun setCurrentSessionCameFromSolraren(b: Boolean)

    fun setMethods(methods: SessionManager)

    fun onSessionResume()

    fun onTrackHeapPageview(s: String?, timestamp: Date)

    fun flushPendingPageview()
}
