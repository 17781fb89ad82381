/*
 * Supplier that reads the view model's fileIOProcessor again each time it is invoked.
 */
package app.review

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class FileIoProcessorProvider(
    private val viewModel: ReviewViewModel,
) : () -> FileIOProcessor {
    override fun invoke(): FileIOProcessor = viewModel.fileIOProcessor
}
