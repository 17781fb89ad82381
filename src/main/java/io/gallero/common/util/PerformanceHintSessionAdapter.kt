package io.gallero.common.util

import android.os.PerformanceHintManager

/**
 * Hands the native engine the PerformanceHintManager its worker threads report to (null: none).
 */
object PerformanceHintSessionAdapter {
    @JvmStatic
    external fun setPerformanceHintManager(manager: PerformanceHintManager?)
}
