/*
 * Checks a CameraViewFactory view built while the mock engine is current: a solid white PNG
 * becomes NV21 preview frames that carry a finder rectangle, and a second PNG comes back as the
 * taken picture. Zoom and flash report fixed values. The engine lives in the global
 * CameraEngineHolder, so the test resets it to CameraX afterwards.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color as ComposeColor
import app.host.DartSide
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraViewFactoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun restoreEngine() {
        // Without this reset, later tests in the same process would still build their views on the
        // mock engine.
        CameraEngineHolder.currentEngine = CameraEngine.CameraXEngine()
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect and every pixel decodes to
     * exactly color.
     */
    private fun writePng(name: String, width: Int, height: Int, color: Int): File =
        folder.newFile(name).also { file ->
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /**
     * Polls condition for up to 20 s. Each pass advances the main looper by 50 ms so that work
     * posted to it runs, then sleeps 5 ms so background threads can progress. On timeout, check
     * throws IllegalStateException naming what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    @Test
    fun mockEngineViewDeliversFramesOfTheImageTakesPicturesAndReportsZoomAndFlash() {
        val frameFile = writePng("frame.png", 300, 200, Color.WHITE)
        // The two images differ in size, 300x200 against 40x30, so the asserted dimensions show
        // which file each output came from.
        val capturedFile = writePng("captured.png", 40, 30, Color.BLUE)
        val activity = DartSide.start().activity
        CameraEngineHolder.currentEngine = CameraEngine.MockCameraEngine(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = "file://${frameFile.absolutePath}"
                override val capturedImagePath = capturedFile.absolutePath
            },
            tryHideFinderView = false
        )
        val cameraReady = mutableStateOf(false)
        // Frames and pictures can arrive off the test thread, so each list is touched only under
        // its own lock.
        val pictures = mutableListOf<Pair<ByteArray, CaptureInfo>>()
        val view = CameraViewFactory(
            isPreview = false, context = activity, onCameraXViewReady = {}, cameraReady = cameraReady,
            autoFocus = null, zoomValue = ZoomCameraValue(1f), flashOn = null, showPreview = null,
            onMockViewCreated = {}, onPictureTaken = { image, info -> synchronized(pictures) { pictures += image to info } },
            lifecycleOwner = activity, onMockViewAttached = {}, layoutState = mutableStateOf(null),
            backgroundColor = ComposeColor.Black
        ).invoke(activity)
        val cameraView = view as IGalleroCameraView
        val frames = mutableListOf<FrameHandler.Frame>()
        cameraView.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: Frame): Boolean {
                synchronized(frames) { frames += previewFrame }
                return false
            }
        })
        // The finder overlay fills the layout beside the camera view and carries the id
        // R.id.finder_overlay; the frame's finderRect is checked against the frame bounds below.
        activity.setContentView(FrameLayout(activity).apply {
            addView(view)
            addView(FinderOverlayView(activity, null).apply { id = R.id.finder_overlay },
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        // No wait comes before this check, so cameraReady must already be true once the view is
        // attached.
        assertTrue(cameraReady.value)

        waitFor("two frames") { synchronized(frames) { frames.size >= 2 } }
        val frame = synchronized(frames) { frames[1] }
        assertEquals(300, frame.width)
        assertEquals(200, frame.height)
        // NV21 holds one luma byte per pixel plus half as many chroma bytes: 300 * 200 = 60000,
        // plus 30000, gives 90000.
        assertEquals(300 * 200 * 3 / 2, frame.frame.size)
        // White in NV21: full luma, neutral chroma.
        assertEquals(235, frame.frame[0].toInt() and 0xff)
        // Index 300 * 200 = 60000 is the first byte after the luma plane, so it is the first
        // chroma sample.
        assertEquals(128, frame.frame[300 * 200].toInt() and 0xff)
        val finderRect = frame.finderRect
        assertNotNull(finderRect)
        finderRect!!
        // The rectangle must lie within 0..300 by 0..200 and have a positive area.
        assertTrue("finder $finderRect inside the frame", finderRect.left >= 0 && finderRect.top >= 0 &&
            finderRect.right <= 300 && finderRect.bottom <= 200 && !finderRect.isEmpty)

        // With false, the delivered CaptureInfo reports the picture as not captured automatically.
        cameraView.takePicture(false)
        waitFor("the picture") { synchronized(pictures) { pictures.isNotEmpty() } }
        val (image, info) = synchronized(pictures) { pictures[0] }
        val picture = BitmapFactory.decodeByteArray(image, 0, image.size)
        assertEquals(40, picture.width)
        assertEquals(30, picture.height)
        assertFalse(info.isCapturedAutomatically)

        // The mock reports a fixed 1x zoom range, and turning the flash on still leaves
        // isFlashEnabled false.
        assertEquals(ZoomRange(1f, 1f), cameraView.getSupportedZoomRange())
        cameraView.useFlash(true)
        assertFalse(cameraView.isFlashEnabled())
    }
}
