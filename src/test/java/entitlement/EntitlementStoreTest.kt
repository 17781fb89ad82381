/*
 * Starts a Heap engine with options that need an entitlement and checks which values the engine
 * keeps once recording starts. Setup clears Heap's process-wide engine field by reflection, so
 * getHeapApi builds a new engine for each test.
 */
package entitlement

import android.content.Context
import io.heap.core.Heap
import io.heap.core.Options
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionMetadata

/**
 * With no EntitlementProvider on the class path nothing is entitled, so options that need an
 * entitlement fall back to their defaults when recording starts.
 */
@RunWith(RobolectricTestRunner::class)
class EntitlementStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun newEngine() {
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun unentitledOptionsFallBackToTheirDefaults() {
        // Precondition: the entitlement map is empty.
        assertTrue(EntitlementStore().getEntitlementMap().isEmpty())

        val api = Heap.getHeapApi(context)
        api.initialize(
            "env-9",
            Options(
                baseUri = URI("http://127.0.0.1:9/"),
                pruningLookBackWindow = 12,
                initialSessionMetadata = SessionMetadata("given-user", "given-identity", "given-session"),
            )
        )
        api.startRecording()

        val current = api.core.environmentManager.currentState
        // The requested window of 12 is replaced by 6.
        assertEquals(6, current.options.pruningLookBackWindow)
        // The given session metadata is dropped, so the user and session ids below are not the
        // given ones.
        assertEquals(Options.a(), current.options.initialSessionMetadata)
        assertNotEquals("given-user", current.environment.userId)
        assertNotEquals("given-session", current.environment.sessionInfo.id)
        // Stops recording so the engine does not keep running into other tests.
        Heap.stopRecording()
    }
}
