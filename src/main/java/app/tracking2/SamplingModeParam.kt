/*
 * Encodes the sampling mode as the "rt" parameter: dynamic as "5", forced recording as "7".
 */
package app.tracking2

import h9.SamplingMode

class SamplingModeParam(private val samplingMode: SamplingMode): SdkUiBuilderMarker {

    override fun toParam() =
        "rt" to when (samplingMode) {
            SamplingMode.DYNAMIC -> "5"
            SamplingMode.FORCE_RECORD -> "7"
        }
}
