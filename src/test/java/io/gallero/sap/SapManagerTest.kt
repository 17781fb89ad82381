/*
 * Checks the licence state a SapManager reports when no key is stored and when a key is refused.
 * Before each test, every native library in the library path is loaded. sapManagerWithKey then
 * writes the key to the default preferences, initialises the holder and takes its manager, so the
 * key is stored before initialisation reads it. After each test the shared context holder is
 * cleared, so the next test's initialisation does not find it set.
 */
package io.gallero.sap

import android.preference.PreferenceManager
import appcontext.AppContextHolder
import java.io.File
import licensing.LicenseFeature
import licensing.LicenseState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdkcore.SapManagerHolder

@RunWith(RobolectricTestRunner::class)
class SapManagerTest {

    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun loadEngine() {
        // The engine stand-in's libraries, as the build made them under the names the SDK loads.
        File(System.getProperty("java.library.path")).listFiles()!!.sorted().forEach { System.load(it.absolutePath) }
    }

    @After
    fun forgetContext() {
        AppContextHolder.context = null
    }

    private fun sapManagerWithKey(key: String?): SapManager {
        // A null key removes the entry, which gives the not-set state; commit writes
        // synchronously, so the value is in place before initialize runs.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("GALLERO_SDK_LICENSE_KEY", key).commit()
        SapManagerHolder.initialize(application)
        return SapManagerHolder.getSapManager()
    }

    @Test
    fun noKeyIsNotSetAndAnyKeyIsRefused() {
        val unset = sapManagerWithKey(null).licenseStatus
        assertEquals(LicenseState.StatusFailureNotSet, unset.status)
        assertFalse(unset.isValid)
        assertNull(unset.expirationDate)

        val sapManager = sapManagerWithKey("any key")
        val refused = sapManager.licenseStatus
        assertEquals(LicenseState.StatusFailureCorrupted, refused.status)
        assertFalse(refused.isValid)
        assertFalse(sapManager.checkLicenseStatusSilently(LicenseFeature.Barcode))
        assertFalse(sapManager.checkLicenseStatusSilently(LicenseFeature.NoSdkFeature))
    }

    @Test
    fun errorHandlerHearsOfARefusedFeature() {
        val sapManager = sapManagerWithKey("any key")
        val heard = mutableListOf<Triple<Int, Long, String>>()
        // The handler receives the status as an Int code and the feature as a Long code, which are
        // decoded below with fromCode.
        sapManager.setLicenceErrorHandler { status, feature, message -> heard.add(Triple(status, feature, message)) }

        assertFalse(sapManager.checkLicenseStatus(LicenseFeature.OCR))
        assertFalse(sapManager.checkLicenseStatusSilently(LicenseFeature.EdgeDetection))

        // Only the checkLicenseStatus call reports to the handler; the silent check on
        // EdgeDetection adds nothing, so one entry is expected.
        assertEquals(1, heard.size)
        val (status, feature, message) = heard[0]
        assertEquals(LicenseState.StatusFailureCorrupted, LicenseState.fromCode(status))
        assertEquals(LicenseFeature.OCR, LicenseFeature.fromCode(feature))
        assertEquals(sapManager.licenseStatus.errorMessage, message)
    }
}
