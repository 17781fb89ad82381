/*
 * Declares one inject entry point, taking a CroppingActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.edit.CroppingActivity

interface EditPolygonComponent {
    fun inject(activity: CroppingActivity)
}
