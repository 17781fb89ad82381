package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

/**
 * Stores a camera frame as a draft page; the classic screens' DI makes it, no screen in the tree
 * calls it.
 */
class SaveCameraFrameUseCase(private val draftPageFileStorage: DraftPageFileStorage)
