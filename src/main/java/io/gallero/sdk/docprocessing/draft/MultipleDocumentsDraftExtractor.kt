package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences

/**
 * Makes one draft of each page.
 */
class MultipleDocumentsDraftExtractor(
    private val sharedPreferences: SharedPreferences,
) : DocumentDraftExtractor
