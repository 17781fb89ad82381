package io.gallero.sdk.process.compose

import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.util.device.DeviceUtils
import pdfbuilder.PdfBuilder

/**
 * The composer factory of the OCR package, chosen when OCR is licensed: a PDF is composed by the
 * PDF builder, which adds the recognised text, a ".jpg" document by the JPEG composer. Like the
 * base factory, it gives a non-empty document the dummy composer.
 */
internal class P2ComposerFactory(
    private val deviceUtils: DeviceUtils,
    private val pdfBuilder: PdfBuilder,
    private val simpleComposer: SimpleComposer,
    private val jpegComposer: JpegComposer
) : ComposerFactory {

    override fun composerForDocument(document: Document): Composer = when {
        document.size > 0 -> ComposerFactory.DummyComposer()
        document.name.endsWith(".jpg") -> jpegComposer
        else -> pdfBuilder
    }
}
