/*
 * Provides shared scaffolding for the Robolectric screen tests. start brings up DartSide and
 * initialises the SDK through the "gallero_sdk" channel, and the delegate collects whatever
 * wrapper starts resolve or reject into results. restore undoes the SDK, wrapper and camera state
 * afterwards. The remaining functions poll the main looper until a condition holds, and they
 * search a screen's unmerged Compose semantics tree or its View hierarchy.
 */
package app.host

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import appcontext.AppContextHolder
import camera.CameraEngine
import camera.CameraEngineHolder
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** The host of the screen tests: the SDK initialised over DartSide's mock camera, the results the starts report, and what a screen shows. */
object ComposeScreenHost {
    /**
     * Shared by every test in the process, so restore must run after each test or results pile up
     * across tests.
     */
    val results = mutableListOf<Any?>()
    val delegate = object : SBResultDelegate {
        override fun onResolvePromise(result: Any?) { results += result }
        // Rejections are stored as strings prefixed "rejected: ", which tells them apart from
        // resolved values in the one list.
        override fun onRejectPromise(error: String) { results += "rejected: $error" }
    }

    fun start(cameraPermission: Boolean = true): DartSide {
        val dart = DartSide.start()
        // The cast throws if initialisation replies with anything but Success, failing the test at
        // start.
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        if (cameraPermission) shadowOf(dart.activity.application).grantPermissions(Manifest.permission.CAMERA)
        return dart
    }

    fun restore() {
        results.clear()
        GalleroSdkFacade.sdkComponent = null
        SBWrapper.initialized = false
        SBWrapper.application = null
        // The initializer's private static initialized field is cleared by reflection, along with
        // the other singletons.
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AppContextHolder.context = null
        CameraEngineHolder.currentEngine = CameraEngine.CameraXEngine()
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for at most 20 seconds. Each round advances the main looper by 50 ms of
        // Robolectric time and sleeps 5 ms of real time so that work on other threads can
        // progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    /**
     * The unmerged tree keeps each text on the node that declares it, which is why texts and find
     * recurse into children.
     */
    fun root(view: View): SemanticsNode = composeRoot(view)!!.semanticsOwner.unmergedRootSemanticsNode

    /**
     * Collects texts and content descriptions depth first, each node before its children; for a
     * button whose child holds "Retake", the button's list contains "Retake".
     */
    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } +
            node.children.flatMap { texts(it) }

    /**
     * Searches in pre-order, so the first match is the outermost node on the leftmost path.
     */
    fun find(node: SemanticsNode, predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(node)) node else node.children.firstNotNullOfOrNull { find(it, predicate) }

    /**
     * Matches by simple class name and returns the first such View in depth-first order, or null.
     */
    fun cameraIn(view: View): View? =
        view.takeIf { it.javaClass.simpleName == "GalleroMockCameraView" }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { cameraIn(group.getChildAt(it)) } }

    /**
     * Returns null when no Compose root is found, and root() then fails on its !!.
     */
    fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }
}
