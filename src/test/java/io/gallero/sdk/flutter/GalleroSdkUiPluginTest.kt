package io.gallero.sdk.flutter

import app.host.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleroSdkUiPluginTest {
    @Test
    fun aMethodNoPartOfThePluginKnowsIsNotImplemented() {
        val dart = DartSide.start()

        assertEquals(DartSide.Reply.NotImplemented, dart.call("gallero_sdk", "startScanning", mapOf("x" to 1)))
    }
}
