// Stand-in for the analytics SDK's bridge API (not served): receives an external view's snapshot.
package com.solraren.android.api.bridge.flutter

import android.view.View

interface FieldPropertyFactory {
    fun onSnapshotResult(view: View, snapshot: String, isLongSnapshot: Boolean)

    fun onSnapshotError(view: View)
}
