package io.gallero.sdk.entity

import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * A document still to be composed: the document, the pages it is to be made from and the PDF
 * settings to make it with.
 */
class DocumentDraft(
    val document: Document,
    val pages: List<Page>,
    val pdfConfig: PdfConfiguration = PdfConfiguration.default(),
)
