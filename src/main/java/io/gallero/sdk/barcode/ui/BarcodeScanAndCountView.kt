package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScanCountViewBinding

/**
 * The scan-and-count view: the CameraX camera with the polygons overlay over it, built with the view
 * from its binding.
 */
class BarcodeScanAndCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding: GalleroSdkBarcodeScanCountViewBinding =
        GalleroSdkBarcodeScanCountViewBinding.inflate(LayoutInflater.from(context), this, true)
}
