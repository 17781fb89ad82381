package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

/**
 * Stores a snapped picture as a draft page with its document cut out.
 */
class SaveTakenPictureUseCase(private val draftPageFileStorage: DraftPageFileStorage) {
    operator fun invoke(image: ByteArray, configuration: PageStorageProcessor.Configuration): Page =
        draftPageFileStorage.add(image, configuration)
}
