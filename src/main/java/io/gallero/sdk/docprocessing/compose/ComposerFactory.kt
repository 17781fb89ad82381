/*
 * Maps each document to a composer. DummyComposer is the fallback; it never writes output and
 * always throws IOException.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document
import java.io.IOException

interface ComposerFactory {
    fun composerForDocument(document: Document): Composer

    class DummyComposer : Composer {
        override fun composeDocument(document: Document, input: PdfGeneratorInput) {
            throw IOException("Dummy composer")
        }
    }
}
