/*
 * Finds views of a given type in an Android view hierarchy with a depth-first search that tests
 * each view before its children and visits children in index order, returning the first match or
 * null.
 */
package com.solraren.flutter.infrastructure.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView

internal object ViewFinder {
    private fun <T> findRecursively(
        view: View,
        clazz: Class<T>,
    ): T? {
        // The starting view is tested too, and the unchecked cast holds because isInstance has
        // just passed.
        if (clazz.isInstance(view)) {
            return view as T
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val foundView = findRecursively(child, clazz)
                if (foundView != null) {
                    return foundView
                }
            }
        }
        return null
    }

    fun findFlutterSurfaceView(flutterView: FlutterView): FlutterSurfaceView? {
        return findRecursively(flutterView, FlutterSurfaceView::class.java)
    }

    fun findFlutterTextureView(flutterView: FlutterView): FlutterTextureView? {
        return findRecursively(flutterView, FlutterTextureView::class.java)
    }

    fun findFlutterView(activity: Activity): FlutterView? {
        // Searching from the decor view covers the activity's whole window.
        val rootView = activity.window.decorView
        return findRecursively(rootView, FlutterView::class.java)
    }

    fun findWebView(view: View): WebView? {
        return findRecursively(view, WebView::class.java)
    }
}
