/*
 * Checks the "flutter_aeplifecycle" channel: extensionVersion replies with the Lifecycle library's
 * own version, and an unhandled method such as trackAction replies NotImplemented.
 */
package app.host

import com.adobe.marketing.mobile.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecyclePluginTest {
    @Test
    fun extensionVersionRepliesTheVersionAndOtherMethodsAreNotImplemented() {
        val dart = DartSide.start()

        assertEquals(DartSide.Reply.Success(Lifecycle.extensionVersion()), dart.call("flutter_aeplifecycle", "extensionVersion"))
        assertEquals(DartSide.Reply.NotImplemented, dart.call("flutter_aeplifecycle", "trackAction"))
    }
}
