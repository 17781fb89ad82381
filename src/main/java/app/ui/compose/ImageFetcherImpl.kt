package app.ui.compose

import C2.b_2
import G5.f_2
import G5.q_2
import J5.i_2
import J5.m_2
import O5.k_2
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import okio.buffer
import okio.source

internal class ImageFetcherImpl(
    private val imageUri: ImageData,
    private val fileIOProcessor: FileIOProcessor,
    private val options: k_2
) : i_2 {
    override suspend fun a(): m_2? {
        // A null stream gives a null result.
        return fileIOProcessor.openFileInputStream(
            b_2.a(imageUri.uri)
        )?.let {
            m_2(
                source = q_2.b(it.source().buffer(), options.g()),
                mimeType = "image/jpeg",
                dataSource = f_2.DISK)
        }
    }
}
