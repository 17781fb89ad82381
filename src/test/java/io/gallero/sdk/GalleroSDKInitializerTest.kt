/*
 * Initialises the SDK twice, first with no key and then with a refused one, and checks that a
 * facade built afterwards still hands out an MRZ scanner and a page store that work. The facade
 * reads the static component the initializer set up. The after step clears that component and the
 * shared context, so the next test starts uninitialised.
 */
package io.gallero.sdk

import android.graphics.Bitmap
import appcontext.AppContextHolder
import io.gallero.sdk.mrz.StubMrzScanner
import io.gallero.sdk.persistence.page.PageFileType
import java.io.File
import licensing.LicenseState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GalleroSDKInitializerTest {

    private val application = RuntimeEnvironment.getApplication()

    @After
    fun forgetComponent() {
        GalleroSdkFacade.sdkComponent = null
        AppContextHolder.context = null
    }

    @Test
    fun initializationRefusesTheLicenceAndTheFacadeHandsOutWorkingServices() {
        val unset = GalleroSDKInitializer().initialize(application)
        assertEquals(LicenseState.StatusFailureNotSet, unset.status)

        // setLicenseKey stores the key before initialize runs, which turns the not-set state into
        // a corrupted one.
        val refused = GalleroSDKInitializer().setLicenseKey(application, "any key").initialize(application)
        assertEquals(LicenseState.StatusFailureCorrupted, refused.status)
        assertTrue(GalleroSDKInitializer.isInitialized())

        val sdk = GalleroSdkFacade(application)
        assertFalse(sdk.licenseStatus.isValid)
        // Without a licence the MRZ scanner is the stub, which finds nothing.
        val mrzScanner = sdk.mrzScanner
        assertTrue(mrzScanner is StubMrzScanner)
        assertNull(mrzScanner.scanFromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0))

        val pageFileStorage = sdk.pageFileStorage
        // A 16 by 8 bitmap is enough here: the checks are that its original file is written and
        // that it is the only stored page.
        val pageId = pageFileStorage.add(Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888))
        assertTrue(File(pageFileStorage.getImageURI(pageId, PageFileType.ORIGINAL).path!!).isFile)
        assertEquals(listOf(pageId), pageFileStorage.getStoredPages())
    }
}
