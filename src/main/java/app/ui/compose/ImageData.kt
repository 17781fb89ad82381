package app.ui.compose

import android.net.Uri

/**
 * A page image for Coil to load through the SDK's file IO, which decrypts it when storage is
 * encrypted.
 */
data class ImageData(val uri: Uri)
