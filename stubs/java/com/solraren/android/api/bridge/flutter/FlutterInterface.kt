// Stand-in for the analytics SDK's Flutter bridge (not served): keeps the external views, events, session replay
// data and crash reports it is given, and captures a snapshot of each external view after each event.
package com.solraren.android.api.bridge.flutter

import android.view.View
import android.view.ViewGroup

object FlutterInterface {
    class Snapshot(val view: View, val snapshot: String?, val isLongSnapshot: Boolean)

    private val externalViews = LinkedHashMap<View, FieldAdapter>()
    private val excludedViewClasses = mutableSetOf<Class<*>>()

    @JvmStatic val events = mutableListOf<String>()
    @JvmStatic val sessionReplayProtoData = mutableListOf<ByteArray?>()
    @JvmStatic val crashReports = mutableListOf<Any?>()

    /** Each snapshot result, or error (snapshot null), in the order they came. */
    @JvmStatic val snapshots = mutableListOf<Snapshot>()

    @JvmStatic
    fun excludeExternalView(viewClass: Class<*>) {
        excludedViewClasses += viewClass
    }

    @JvmStatic
    fun registerExternalView(view: View, fieldAdapter: FieldAdapter) {
        if (excludedViewClasses.none { it.isInstance(view) }) externalViews[view] = fieldAdapter
    }

    @JvmStatic
    fun unRegisterExternalView(view: View) {
        externalViews.remove(view)
    }

    @JvmStatic
    fun sendEvent(json: String) {
        events += json
        // A frame is captured after each user event; the path given is that of the view's parent.
        externalViews.forEach { (view, adapter) ->
            adapter.takeSnapShot(view, (view.parent as? View)?.let { pathOf(it) }.orEmpty(), object : FieldPropertyFactory {
                override fun onSnapshotResult(view: View, snapshot: String, isLongSnapshot: Boolean) {
                    snapshots += Snapshot(view, snapshot, isLongSnapshot)
                }

                override fun onSnapshotError(view: View) {
                    snapshots += Snapshot(view, null, false)
                }
            })
        }
    }

    @JvmStatic
    fun sendSessionReplayProtoDataList(protoDataList: List<*>) {
        protoDataList.forEach { sessionReplayProtoData += it as ByteArray? }
    }

    @JvmStatic
    fun sendCrashReports(reports: List<*>) {
        crashReports.addAll(reports)
    }

    /** The view's path from the window's root, as "Class:eq(index)" steps joined by ">". */
    private fun pathOf(view: View): String {
        val parent = view.parent as? ViewGroup ?: return "${view.javaClass.simpleName}:eq(0)"
        return pathOf(parent) + ">${view.javaClass.simpleName}:eq(${parent.indexOfChild(view)})"
    }
}
