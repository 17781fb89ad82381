package io.gallero.sdk.ui.view

import android.app.Activity
import android.content.Intent
import app.host.ComposeScreenHost
import app.host.DartSide
import org.robolectric.Robolectric

/** Starts a classic screen that has no wrapper start by its public intent, from the host after initialisation, over the mock camera. */
abstract class ClassicPublicScreenTestBase : ClassicScreenTestBase() {
    protected fun <A : Activity> startByIntent(cameraPermission: Boolean, screenClass: Class<A>, intent: (Activity) -> Intent): Pair<DartSide, A> {
        val dart = ComposeScreenHost.start(cameraPermission)
        val screen = Robolectric.buildActivity(screenClass, intent(dart.activity)).setup().get()
        return dart to screen
    }
}
