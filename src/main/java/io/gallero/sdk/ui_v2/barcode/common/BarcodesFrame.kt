package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.camera.FrameHandler

/** The camera frame whose geometry the AR views map barcode polygons through. */
typealias BarcodesFrame = FrameHandler.Frame
