package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.vin.TorlaRixActivity

interface TorlaRixComponent {
    fun inject(activity: TorlaRixActivity)
}
