/*
 * Composes GalleroComposeCamera in a Robolectric activity and finds the camera by walking the view
 * tree for a view whose class is named GalleroMockCameraView. The first test sends a take-picture
 * action through the view model and catches the image in an overriding onPictureTaken. The second
 * follows a supplied overlay view across a pause and a resume driven through screenState.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import app.host.DartSide
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import components.TakePictureAction
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Compose camera on the mock camera engine: a take-picture action of the view model takes a picture it gets back. */
@RunWith(RobolectricTestRunner::class)
class ComposeCameraMockEngineTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun restoreEngine() {
        // The engine setting is process-wide; resetting it keeps the mock engine from reaching
        // other tests.
        CameraEngineHolder.currentEngine = CameraEngine.CameraXEngine()
    }

    @Test
    fun takePictureActionTakesAPictureOnTheMockCameraForTheViewModel() {
        val frame = png("frame.png", 300, 200, Color.WHITE)
        // The picture PNG is 40x30 and the frame 300x200, so the decoded size shows that the
        // picture came from the captured file.
        val captured = png("captured.png", 40, 30, Color.BLUE)
        val activity = DartSide.start().activity
        CameraEngineHolder.currentEngine = CameraEngine.MockCameraEngine(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = "file://${frame.absolutePath}"
                override val capturedImagePath = captured.absolutePath
            },
            tryHideFinderView = false
        )
        val pictures = mutableListOf<ByteArray>()
        // An anonymous subclass overrides onPictureTaken to record each image, and the list is
        // touched only under its lock.
        val viewModel = object : CameraViewModel(flashAvailable = false, initialFpsLimit = 0) {
            override fun onPictureTaken(image: ByteArray, data: CaptureInfo) {
                synchronized(pictures) { pictures += image }
            }
        }
        activity.setContent { GalleroComposeCamera(viewModel = viewModel) }
        waitFor("the mock camera") { cameraIn(activity.window.decorView) != null }
        // The view model is already Active once the mock camera is in the tree.
        assertEquals(ScreenState.Active, viewModel.screenState.value)

        // The action reaches the camera only through the view model; the test never calls the
        // camera view itself.
        viewModel.onAction(TakePictureAction)
        waitFor("the picture") { synchronized(pictures) { pictures.isNotEmpty() } }
        val picture = synchronized(pictures) { pictures[0] }.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(40, picture.width)
        assertEquals(30, picture.height)
        // After the picture, the tree still holds a view that implements IGalleroCameraView.
        assertTrue(cameraIn(activity.window.decorView) is IGalleroCameraView)
    }

    @Test
    fun aSuppliedOverlayViewMovesToTheMockCameraThatOpensAgainAfterAPause() {
        val activity = DartSide.start().activity
        val viewModel = CameraViewModel(flashAvailable = false, initialFpsLimit = 0)
        val overlay = View(activity)
        activity.setContent { GalleroComposeCamera(viewModel = viewModel, view = overlay) }
        waitFor("the mock camera") { cameraIn(activity.window.decorView) != null }
        // The supplied view becomes a direct child of the mock camera view.
        assertSame(cameraIn(activity.window.decorView), overlay.parent)

        // Setting Paused takes the camera view out of the tree. Active puts one back, and the
        // overlay is attached to it again.
        viewModel.screenState.value = ScreenState.Paused
        waitFor("the camera to close") { cameraIn(activity.window.decorView) == null }
        viewModel.screenState.value = ScreenState.Active
        waitFor("the camera again") { cameraIn(activity.window.decorView) != null }
        assertSame(cameraIn(activity.window.decorView), overlay.parent)
    }

    private fun png(name: String, width: Int, height: Int, color: Int): File =
        folder.newFile(name).also { file ->
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /**
     * Searches depth-first in child order and returns the first match, or null when there is none;
     * it matches by simple class name only.
     */
    private fun cameraIn(view: View): View? =
        view.takeIf { it.javaClass.simpleName == "GalleroMockCameraView" }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { cameraIn(group.getChildAt(it)) } }

    /**
     * Polls for up to 20 s, advancing the main looper by 50 ms and sleeping 5 ms on each pass, and
     * fails with IllegalStateException naming what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }
}
