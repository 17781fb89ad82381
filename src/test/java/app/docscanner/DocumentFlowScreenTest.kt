/*
 * Exercises the document scanning flow in two ways. One goes through the wrapper's document
 * scanner start, which launches DocumentScannerActivity for a result. The other composes
 * DocumentScanningView straight into the host Activity. The composed tests reach into the flow
 * through its callbacks (close reasons, the saved document's uuid and the flow's host), and they
 * cast the host to DocScannerHostViewModel2 to add pages and submit. Each wrapper outcome is read
 * back from ComposeScreenHost.results, which restore empties after every test along with the SDK's
 * state.
 */
package app.docscanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.detection.DetectedItem
import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import common.CancelDueException
import common.UserCancel
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scannerflow.ForceCloseCallback
import screen.DocumentScanningView

/** The Compose document flow started from the host: the refused licence closes it with 501, its view shows the camera destination and back cancels. */
@RunWith(RobolectricTestRunner::class)
class DocumentFlowScreenTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun startedThroughTheWrapperTheRefusedLicenceClosesItWith501AsTheWrappersCanceledResult() {
        val dart = ComposeScreenHost.start()
        val start = SBDRtuUiDocumentScanner(JSONObject(), delegate)
        // The request code and component asserted next pin which Activity the wrapper start
        // launches and the code its result comes back under.
        start.createIntentAndStartActivity(dart.activity)
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        assertEquals(280400, started.requestCode)
        assertEquals(DocumentScannerActivity::class.java.name, started.intent.component!!.className)
        // Building with setup() runs the Activity's creation, and the refused licence already
        // finishes it there.
        val screen = Robolectric.buildActivity(DocumentScannerActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = DocumentScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The whole parsed Result is compared by equality, so a change in any field the contract
        // derives from code 501 with no result intent shows up here.
        assertEquals(DocumentScannerActivity.Result(501, null, true, false, false), result)
        assertFalse(result.resultOk)
        // The wrapper turns the non-OK code into a CANCELED status whose message carries the code,
        // and results is read only after dart.idle().
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun theViewShowsTheCameraDestinationWithItsConfigurationEndsAtTheEdgeDetectionLicenceCheckAndBackCancels() {
        val dart = ComposeScreenHost.start()
        val reasons = mutableListOf<DetectedItem>()
        // The flow configuration is the "flow" object of example/dochost.json, found under the
        // directory named by the system property "root"; a missing file makes readText throw
        // before anything is composed.
        val flow = DocumentScanningFlow(JSONObject(File(System.getProperty("root"), "example/dochost.json").readText()).getJSONObject("flow"))
        dart.activity.setContent {
            // Close reasons are added and read under the list's own lock, since the test thread
            // polls the list while the flow reports into it.
            DocumentScanningView(config = flow, onCloseReason = { synchronized(reasons) { reasons += it } })
        }
        // waitFor advances the main looper until the camera destination's label is on screen, and
        // fails after 20 seconds.
        ComposeScreenHost.waitFor("the camera destination") {
            ComposeScreenHost.texts(ComposeScreenHost.root(dart.activity.window.decorView)).contains("Take a picture")
        }
        val texts = ComposeScreenHost.texts(ComposeScreenHost.root(dart.activity.window.decorView))
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan the contract", "Import", "Take a picture", "Open the scanned pages")))
        // The flow's own edge-detection licence check reports its message as the flow's close reason.
        ComposeScreenHost.waitFor("the licence check") { synchronized(reasons) { reasons.isNotEmpty() } }
        // The first reason must be a CancelDueException; any other type fails at the cast rather
        // than at the comparison.
        assertEquals("License is not valid or feature SdkFeature.EdgeDetection is not enabled", (reasons.first() as CancelDueException).e)

        // Back is dispatched only after the licence check has reported, so UserCancel arrives as a
        // later reason.
        dart.activity.onBackPressedDispatcher.onBackPressed()
        ComposeScreenHost.waitFor("the cancel") { synchronized(reasons) { UserCancel in reasons } }

        // The Activity ends a cancel with RESULT_CANCELED, which the wrapper's start reports as canceled.
        SBDRtuUiDocumentScanner(JSONObject(), delegate).handleActivityResult(Activity.RESULT_CANCELED, null)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 0"}"""), results.map { it.toString() })
    }

    @Test
    fun submittingTheFlowSavesTheDraftUnderANewUuidWhoseDocumentTheWrapperSendsAsJson() {
        val dart = ComposeScreenHost.start()
        // Both are written from the flow's callbacks and polled by waitFor on the test thread.
        var flowHost: ForceCloseCallback? = null
        var savedUuid: String? = null
        dart.activity.setContent {
            DocumentScanningView(
                config = DocumentScanningFlow(),
                onDocumentUuid = { savedUuid = it },
                onForceCloseAccess = { flowHost = it },
            )
        }
        ComposeScreenHost.waitFor("the flow's host") { flowHost != null }
        // The flow's host is cast to its concrete view model to reach the draft document it edits;
        // a host of another type fails the test here.
        val document = (flowHost as DocScannerHostViewModel2).document
        // One 200 by 300 grey bitmap becomes the draft's only page, which is why the sent document
        // later has exactly one page.
        document.addPage(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) })

        // Submitting saves the draft, and the saved uuid arrives through onDocumentUuid, so the
        // test waits for it instead of reading it at once.
        flowHost!!.submitCurrentResult()
        ComposeScreenHost.waitFor("the saved document") { savedUuid != null }
        // The saved document gets a fresh uuid in place of the draft's fixed one, and the draft
        // Document object itself now carries that uuid.
        assertNotEquals("_draft_document_uuid_", savedUuid)
        assertEquals(savedUuid, document.uuid)

        // The Activity ends with the uuid as "rtuResult"; the contract loads that Document for the wrapper.
        SBDRtuUiDocumentScanner(JSONObject(), delegate).handleActivityResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", savedUuid))
        dart.idle()
        // single() also checks that the wrapper reported exactly one result, and the cast requires
        // that result to be a JSONObject rather than a string.
        val sent = results.single() as JSONObject
        assertEquals("OK", sent.getString("status"))
        assertEquals(savedUuid, sent.getJSONObject("data").getString("uuid"))
        assertEquals(1, sent.getJSONObject("data").getJSONArray("pages").length())
    }

    @Test
    fun aSnappedPageOnTheAcknowledgementScreenIsDroppedByRetakeAndKeptByUse() {
        val dart = ComposeScreenHost.start()
        var flowHost: ForceCloseCallback? = null
        dart.activity.setContent { DocumentScanningView(config = DocumentScanningFlow(), onForceCloseAccess = { flowHost = it }) }
        ComposeScreenHost.waitFor("the flow's host") { flowHost != null }
        val host = flowHost as DocScannerHostViewModel2
        val screenTexts = { ComposeScreenHost.texts(ComposeScreenHost.root(dart.activity.window.decorView)) }
        // Snaps one page into the draft, lets the flow show it on the acknowledgement screen,
        // presses the button with the given label, then waits until the camera is back without the
        // acknowledgement buttons.
        fun acknowledge(label: String) {
            // The page is already in the document before the screen appears, so Retake has to
            // remove it again for the count below to be 0.
            val page = host.document.addPage(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) })
            // insertPage suspends, so it runs in the view model's own scope while the test polls
            // the screen.
            host.viewModelScope.launch { host.insertPage(page) }
            ComposeScreenHost.waitFor("the acknowledgement screen") { screenTexts().containsAll(listOf("Retake", "Use page")) }
            // The match is the clickable node whose subtree text contains the label, since in the
            // unmerged tree the label sits on a child of the button.
            val button = ComposeScreenHost.find(ComposeScreenHost.root(dart.activity.window.decorView)) {
                SemanticsActions.OnClick in it.config && ComposeScreenHost.texts(it).contains(label)
            }!!
            button.config[SemanticsActions.OnClick].action!!.invoke()
            ComposeScreenHost.waitFor("the camera again") { "Take a picture" in screenTexts() && "Retake" !in screenTexts() }
        }

        // After Retake the snapped page is gone; after Use page the second snap stays, giving one
        // page.
        acknowledge("Retake")
        assertEquals(0, host.document.pages.size)
        acknowledge("Use page")
        assertEquals(1, host.document.pages.size)
    }
}
