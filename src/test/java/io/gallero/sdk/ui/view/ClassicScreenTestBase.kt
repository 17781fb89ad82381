/*
 * Base class for classic screen tests. startScreen starts the host, builds the wrapper's legacy
 * start with a small configuration and the host's shared delegate, and lets it fire its intent. It
 * then builds the activity Robolectric recorded from that exact intent. returnResult hands the
 * screen's finished result back to the same start object and idles, so the delegate's report
 * reaches results. Host state is restored after each test.
 */
package io.gallero.sdk.ui.view

import android.app.Activity
import app.host.ComposeScreenHost
import app.host.DartSide
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts a classic screen from the host through the wrapper's legacy start, over the mock camera, and collects what the start reports. */
abstract class ClassicScreenTestBase {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The same collection the host's delegate writes to, so tests read what each start reported.
     */
    protected val results = ComposeScreenHost.results

    @After
    fun restore() = ComposeScreenHost.restore()

    /**
     * Delegates waiting to the host with a label for the failure message.
     */
    protected fun waitFor(what: String, condition: () -> Boolean) = ComposeScreenHost.waitFor(what, condition)

    protected fun <S : SBRtuUiBase<*, *>, A : Activity> startScreen(
        cameraPermission: Boolean,
        createStart: (JSONObject, SBResultDelegate) -> S,
        screenClass: Class<A>,
    ): Triple<DartSide, S, A> {
        val dart = ComposeScreenHost.start(cameraPermission)

        // Only the cancel button title is configured. Every start reports to the host's single
        // delegate.
        val start = createStart(JSONObject().put("cancelButtonTitle", "Back"), ComposeScreenHost.delegate)
        start.createIntentAndStartActivity(dart.activity)
        // The intent the start launched for a result. It has to be taken here, because the screen
        // is built by hand rather than by the framework.
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        // setup() drives the screen through create, start, resume and visible before it is
        // returned.
        val screen = Robolectric.buildActivity(screenClass, started.intent).setup().get()
        return Triple(dart, start, screen)
    }

    protected fun returnResult(dart: DartSide, start: SBRtuUiBase<*, *>, screen: Activity) {
        // Passes the result code and intent the screen set back through the start object, the same
        // path a real activity result takes.
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Runs the main-thread work queued by result handling before results are read.
        dart.idle()
    }
}
