/*
 * Calls the plugin's "digi_pay" channel through DartSide and decodes each success reply, which
 * arrives as a JSON string. The jwt is two base64url JSON parts joined by dots with a fixed third
 * part, and its exp lies ten minutes ahead so it stays unexpired during the test. Each test starts
 * its own DartSide, so no session exists until sessionSetup runs.
 */
package pridanix

import android.util.Base64
import app.host.DartSide
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PridaNixPluginTest {
    /**
     * URL_SAFE, NO_PADDING and NO_WRAP give base64url without "=" or line breaks, the encoding of
     * JWT compact parts.
     */
    private fun part(json: String) =
        Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    private val jwt = part("""{"alg":"HS256","typ":"JWT"}""") + "." +
        part("""{"jti":"order-1","exp":${System.currentTimeMillis() / 1000 + 600}}""") + ".c2lnbmF0dXJl"

    /**
     * Assumes a Success reply holding a String; an Error reply fails the test with a
     * ClassCastException.
     */
    private fun DartSide.json(method: String, arguments: Map<String, Any?>): JSONObject {
        val reply = call("digi_pay", method, arguments)
        return JSONObject((reply as DartSide.Reply.Success).value as String)
    }

    @Test
    fun sessionSetupStartsASessionForAWellFormedTokenOnly() {
        val dart = DartSide.start()

        val session = dart.json("sessionSetup", mapOf("jwtToken" to jwt, "visaEnvironment" to "STAGING"))
        assertNotEquals("", session.getString("consumerSessionId"))
        assertEquals(6, session.getJSONObject("warnings").length())
        assertEquals(JSONObject.NULL, session.get("validateResponseActionCode"))

        // A malformed token still gets a success reply, with ERROR and validated false in the
        // JSON; only a missing jwtToken gets a channel error, INVALID_ARGUMENTS.
        val refused = dart.json("sessionSetup", mapOf("jwtToken" to "not-a-jwt"))
        assertEquals("ERROR", refused.getString("validateResponseActionCode"))
        assertEquals(false, refused.getBoolean("validateResponseValidated"))

        val missing = dart.call("digi_pay", "sessionSetup", mapOf("visaEnvironment" to "STAGING"))
        assertEquals("INVALID_ARGUMENTS", (missing as DartSide.Reply.Error).code)
    }

    @Test
    fun sessionContinueStepUpNeedsASession() {
        val dart = DartSide.start()
        val challenge = mapOf("transactionId" to "tx-42", "payload" to "eyJhY3MiOiJjaGFsbGVuZ2UifQ")

        // Without a session, step-up answers ERROR; validated comes back as the string "false",
        // not a boolean.
        val refused = dart.json("sessionContinueStepUp", challenge)
        assertEquals("ERROR", refused.getString("actionCode"))
        assertEquals("false", refused.getString("validated"))

        dart.json("sessionSetup", mapOf("jwtToken" to jwt))
        val done = dart.json("sessionContinueStepUp", challenge)
        assertEquals("SUCCESS", done.getString("actionCode"))
        assertEquals("true", done.getString("validated"))
        // Once a session exists, the call succeeds and echoes transactionId as
        // processorTransactionId.
        assertEquals("tx-42", done.getString("processorTransactionId"))
    }
}
