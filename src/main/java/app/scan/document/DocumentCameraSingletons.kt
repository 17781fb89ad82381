package app.scan.document

import V0.m_2
import V0.p_2
import d1.c_2

object DocumentCameraSingletons {
    /**
     * Each key passed here also appears in the matching lambda's S call.
     */
    val documentCameraLambda1 = c_2.b(1362954023, false, CameraLambda1)
    val documentCameraLambda2 = c_2.b(1859135622, false, CameraLambda2)

    object CameraLambda1 : (m_2, Int) -> Unit {
        override fun invoke(composer: m_2, changed: Int) {
            // Example: changed 2 gives 2 and returns early if k() is true; changed 3 gives 3 and
            // continues.
            if ((changed and 0xb) == 2 && composer.k()) {
                composer.M()
                return
            }
            // S and R are each guarded by J(), and nothing runs between them.
            if (p_2.J()) {
                p_2.S(1362954023, changed, -1, "io.gallero.sdk.ui_v2.document.screen.camera.ComposableSingletons\$DocumentCameraScreenViewKt.lambda-1.<anonymous> (DocumentCameraScreenView.kt:269)")
            }
            if (p_2.J()) {
                p_2.R()
            }
        }
    }

    /**
     * Same as CameraLambda1 except for its key.
     */
    object CameraLambda2 : (m_2, Int) -> Unit {
        override fun invoke(composer: m_2, changed: Int) {
            if ((changed and 0xb) == 2 && composer.k()) {
                composer.M()
                return
            }
            if (p_2.J()) {
                p_2.S(1859135622, changed, -1, "io.gallero.sdk.ui_v2.document.screen.camera.ComposableSingletons\$DocumentCameraScreenViewKt.lambda-2.<anonymous> (DocumentCameraScreenView.kt:269)")
            }
            if (p_2.J()) {
                p_2.R()
            }
        }
    }
}
