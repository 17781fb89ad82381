package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.cleanup.Cleaner

/**
 * Removes a stored page's files through the cleaner; the classic screens' DI makes it, no screen in
 * the tree calls it.
 */
class RemovePageUseCase(private val cleaner: Cleaner)
