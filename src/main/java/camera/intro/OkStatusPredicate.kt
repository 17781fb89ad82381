/*
 * Default status check: only DocumentDetectionStatus.OK counts as ok, and every other status
 * counts as error.
 */
package camera.intro

import io.gallero.sdk.document.DocumentDetectionStatus

internal object OkStatusPredicate : (DocumentDetectionStatus) -> Boolean {
    override fun invoke(it: DocumentDetectionStatus) = (it == DocumentDetectionStatus.OK)
}
