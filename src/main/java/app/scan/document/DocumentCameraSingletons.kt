package app.scan.document

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object DocumentCameraSingletons {
    /**
     * Each key passed here also appears in the matching lambda's traceEventStart call.
     */
    val documentCameraLambda1 = composableLambdaInstance(1362954023, false, CameraLambda1)
    val documentCameraLambda2 = composableLambdaInstance(1859135622, false, CameraLambda2)

    object CameraLambda1 : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            // Example: changed 2 gives 2 and returns early if the composer is skipping; changed 3 gives 3 and
            // continues.
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // The trace start and end are each guarded by isTraceInProgress(), and nothing runs between them.
            if (isTraceInProgress()) {
                traceEventStart(1362954023, changed, -1, "io.gallero.sdk.ui_v2.document.screen.camera.ComposableSingletons\$DocumentCameraScreenViewKt.lambda-1.<anonymous> (DocumentCameraScreenView.kt:269)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Same as CameraLambda1 except for its key.
     */
    object CameraLambda2 : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(1859135622, changed, -1, "io.gallero.sdk.ui_v2.document.screen.camera.ComposableSingletons\$DocumentCameraScreenViewKt.lambda-2.<anonymous> (DocumentCameraScreenView.kt:269)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
