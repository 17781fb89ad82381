/*
 * Wraps a TorlaRix in a new TorlaRixViewModel on each call; no other dependency is needed.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui.view.vin.TorlaRixViewModel
import io.gallero.sdk.vin.TorlaRix

class TorlaRixModule {
    fun provideTorlaRixViewModel(torlaRix: TorlaRix): ViewModel = TorlaRixViewModel(torlaRix)
}
