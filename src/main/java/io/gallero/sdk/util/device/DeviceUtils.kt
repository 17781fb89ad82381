package io.gallero.sdk.util.device

import android.content.Context

/**
 * The device the SDK runs on, as the OCR composer factory is given it.
 */
class DeviceUtils(val context: Context)
