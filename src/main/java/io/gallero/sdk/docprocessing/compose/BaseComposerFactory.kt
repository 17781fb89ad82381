/*
 * Chooses a composer for a document by name and size. Names ending in ".jpg" get the JPEG composer
 * and all other names get the simple composer. Any document with a size above zero gets a
 * DummyComposer, whose compose call throws.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

class BaseComposerFactory(private val simpleComposer: SimpleComposer, private val jpegComposer: JpegComposer) : ComposerFactory {
    private fun selectJpegComposer(document: Document): Composer {
        return if (document.size > 0) {
            ComposerFactory.DummyComposer()
        } else {
            jpegComposer
        }
    }

    private fun selectSimpleComposer(document: Document): Composer {
        return if (document.size > 0) {
            ComposerFactory.DummyComposer()
        } else {
            simpleComposer
        }
    }

    override fun composerForDocument(document: Document): Composer {
        // endsWith is case-sensitive, so "scan.JPG" takes the simple path.
        return if (document.name.endsWith(".jpg")) {
            selectJpegComposer(document)
        } else {
            selectSimpleComposer(document)
        }
    }
}
