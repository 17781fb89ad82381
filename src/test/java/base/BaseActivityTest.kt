/*
 * Checks that BaseActivity refuses to create a screen until the SDK is initialised and licensed.
 * Screen routes onCreate through performOnCreate and records in created whether its create
 * callback ran. The first activity is built with no app context and must finish with the
 * not-initialised result. After native libraries are loaded and SapManagerHolder is initialised
 * without a licence, the second activity must be refused with the invalid-licence result.
 */
package base

import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import appcontext.AppContextHolder
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdkcore.SapManagerHolder

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class Screen : BaseActivity() {
        var created = false

        override fun onCreate(savedInstanceState: Bundle?) {
            // Hands creation to BaseActivity, which decides whether create is called.
            performOnCreate(savedInstanceState)
        }

        override fun create(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            created = true
        }
    }

    @After
    fun forgetContext() {
        // Clears the shared app context so later tests start uninitialised.
        AppContextHolder.context = null
    }

    @Test
    fun screenIsRefusedBeforeInitialisationAndWithoutLicence() {
        val uninitialised = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertFalse(uninitialised.created)
        assertTrue(uninitialised.isFinishing)
        assertEquals(BaseActivity.RESULT_CODE_SDK_NOT_INITIALIZED, shadowOf(uninitialised).resultCode)

        // The engine stand-in's libraries, as the SDK's initialisation loads them.
        File(System.getProperty("java.library.path")).listFiles()!!.forEach { System.load(it.path) }
        SapManagerHolder.initialize(RuntimeEnvironment.getApplication())
        val unlicensed = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertFalse(unlicensed.created)
        assertEquals(BaseActivity.RESULT_CODE_LICENSE_INVALID, shadowOf(unlicensed).resultCode)
    }
}
