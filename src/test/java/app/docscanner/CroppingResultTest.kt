package app.docscanner

import android.app.Activity
import android.content.Intent
import app.host.ComposeScreenHost
import app.host.DartSide
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * How the cropping screen's results, as its Activity sets them, reach Dart through the result
 * contract and the wrapper's cropping start.
 */
@RunWith(RobolectricTestRunner::class)
class CroppingResultTest {

    @After
    fun restore() = ComposeScreenHost.restore()

    private fun rtuResult(result: CroppingResult) = Intent().putExtra("rtuResult", result)

    @Test
    fun anErrorOrAMissingDocumentFailsAndATimeoutCancels() {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        val start = SBDRtuUiCroppingScreen(JSONObject("""{"documentUuid":"doc-1","pageUuid":"page-1"}"""), delegate)

        // finishWithError: RESULT_CANCELED with the error; the error wins over the cancel.
        start.handleActivityResult(Activity.RESULT_CANCELED, rtuResult(CroppingResult("doc-1", "page-1", "Page with page-1 not found!")))
        // finishWithResult on a document the storage does not hold.
        start.handleActivityResult(Activity.RESULT_OK, rtuResult(CroppingResult("doc-1", "page-1")))
        // The auto-cancel timeout counts only with RESULT_CANCELED.
        val timeout = Intent().putExtra("CANCELLATION_REASON_TIMEOUT", true)
        val contract = CroppingActivity.ResultContract()
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, timeout).isAutoCancelledByTimeout)
        assertFalse(contract.parseResult(502, timeout).isAutoCancelledByTimeout)
        start.handleActivityResult(Activity.RESULT_CANCELED, timeout)
        dart.idle()

        assertEquals(3, results.size)
        assertEquals("rejected: Page with page-1 not found!", results[0].toString())
        assertTrue(results[1].toString(), results[1].toString().startsWith("rejected: ") && results[1].toString().contains("doc-1"))
        assertEquals("""{"status":"CANCELED","message":"Result code: 0"}""", results[2].toString())
    }
}
