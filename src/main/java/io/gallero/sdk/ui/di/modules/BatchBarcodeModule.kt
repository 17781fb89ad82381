/*
 * Builds the batch list's dependencies in two steps: the mapper first, then a
 * BatchBarcodeListViewModel that takes that mapper together with a scanning session and a
 * dispatchers provider.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.entity.DefaultFormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper

/** The batch list's dependencies; the data mapper is made from the class the screen was given, or the default one. */
class BatchBarcodeModule(private val dataMapperClass: Class<out FormattedBarcodeDataMapper>? = null) {
    /**
     * The JVM name is the one the mapper factory calls. The configured class needs an accessible
     * no-argument constructor, or getDeclaredConstructor or newInstance throws. Each call makes a
     * new mapper.
     */
    @JvmName("provideFormattedBarcodeDataMapper\$rtu_ui_bundle_release")
    fun provideFormattedBarcodeDataMapper(): FormattedBarcodeDataMapper =
        dataMapperClass?.getDeclaredConstructor()?.newInstance() ?: DefaultFormattedBarcodeDataMapper()

    fun provideBatchBarcodeListViewModel(
        dataMapper: FormattedBarcodeDataMapper,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel = BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider)
}
