package io.gallero.common.util

/**
 * Sets up the native engine's machine-learning runtime.
 */
object TensorFlowUtils {
    @JvmStatic
    external fun prepareTensorFlow(useGpuDelegate: Boolean, useNnapi: Boolean)

    /**
     * Compiles the GPU programs of the models and caches them under cachePath.
     */
    @JvmStatic
    external fun precompilePrograms(cachePath: String)
}
