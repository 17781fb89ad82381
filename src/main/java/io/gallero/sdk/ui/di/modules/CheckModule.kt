/*
 * Builds the check camera ViewModel: each call passes a FennoNex and a dispatchers provider
 * unchanged into a new CheckCameraViewModel.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.check.CheckCameraViewModel

class CheckModule {
    fun provideCheckCameraViewModel(fennoNex: FennoNex, dispatchersProvider: IDispatchersProvider): ViewModel =
        CheckCameraViewModel(fennoNex, dispatchersProvider)
}
