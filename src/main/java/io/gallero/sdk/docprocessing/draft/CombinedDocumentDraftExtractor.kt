package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.persistence.document.DocumentStoreStrategy

/**
 * Makes one draft of all the pages, stored through [documentStoreStrategy].
 */
class CombinedDocumentDraftExtractor(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val sharedPreferences: SharedPreferences,
) : DocumentDraftExtractor
