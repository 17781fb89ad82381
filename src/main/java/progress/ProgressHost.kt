package progress

import app.docscanner.ProgressType
import kotlinx.coroutines.flow.StateFlow

/** The progress the document flow shows while it works (null when none). */
interface ProgressHost {
    val progressFlow: StateFlow<ProgressType?>

    fun setProgress(progressType: ProgressType)

    fun clearProgress()
}
