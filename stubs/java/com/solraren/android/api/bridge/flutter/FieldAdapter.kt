// Stand-in for the analytics SDK's bridge API (not served): what the host gives to capture an external view.
package com.solraren.android.api.bridge.flutter

import android.view.View

interface FieldAdapter {
    /**
     * Takes a snapshot of the external view at path and hands it to externalViewGraphResult.
     */
    fun takeSnapShot(view: View, path: String, externalViewGraphResult: FieldPropertyFactory)
}
