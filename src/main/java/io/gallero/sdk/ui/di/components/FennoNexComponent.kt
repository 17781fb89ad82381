/*
 * Declares one inject entry point, taking a FennoNexActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.check.FennoNexActivity

interface FennoNexComponent {
    fun inject(activity: FennoNexActivity)
}
