package io.gallero.sdk.ui_v2

import android.graphics.Bitmap
import android.os.Parcel
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatCode2Of5Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.creditcard.CreditCardScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.check.configuration.CheckNoImage
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.document.configuration.CustomImage
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.NoButtonMode
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.sdk.ui_v2.document.configuration.ReceiptsIntroImage
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.ThreeLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.TwoLineMrzFinderLayoutPreset
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The screen configurations as the wrapper builds them from the caller's JSON and hands them to
 * their Activity in an Intent.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenConfigurationJsonTest {

    @Test
    fun sealedMembersAreChosenByTypeAndUnknownTypesAreRefused() {
        val mrz = MrzScannerScreenConfiguration(
            JSONObject("""{"mrzExampleOverlay": {"_type": "ThreeLineMRZFinderLayoutPreset", "adjustedFinderAspectRatio": 5.5}}""")
        )
        val preset = mrz.mrzExampleOverlay as ThreeLineMrzFinderLayoutPreset
        assertEquals(5.5, preset.adjustedFinderAspectRatio, 0.0)
        assertTrue(MrzScannerScreenConfiguration().mrzExampleOverlay is TwoLineMrzFinderLayoutPreset)

        val check = FennoNexScreenConfiguration(JSONObject("""{"introScreen": {"image": {"_type": "CheckNoImage"}}}"""))
        assertTrue(check.introScreen.image is CheckNoImage)

        val findAndPick = BarcodeScannerScreenConfiguration(
            JSONObject(
                """{"useCase": {"_type": "FindAndPickScanningMode", "allowPartialScan": true,
                    "expectedBarcodes": [{"barcodeValue": "4006381333931", "count": 2}, {"barcodeValue": "X", "title": "Box"}]}}"""
            )
        ).useCase as FindAndPickScanningMode
        assertTrue(findAndPick.allowPartialScan)
        assertEquals(listOf("4006381333931" to 2, "X" to 1), findAndPick.expectedBarcodes.map { it.barcodeValue to it.count })
        assertEquals(listOf(null, "Box"), findAndPick.expectedBarcodes.map { it.title })
        assertTrue(BarcodeScannerScreenConfiguration(JSONObject("{}")).useCase is SingleScanningMode)

        val camera = DocumentScanningFlow(
            JSONObject(
                """{"screens": {"camera": {"captureFeedback": {"snapFeedbackMode": {"_type": "PageSnapCheckMarkAnimation", "checkMarkColor": "#00FF00FF"}},
                    "bottomBar": {"previewButton": {"_type": "NoButtonMode"}},
                    "introduction": {"items": [{"image": {"_type": "ReceiptsIntroImage"}}, {"image": {"_type": "CustomImage", "uri": "file:///intro.png"}}]}}},
                    "appearance": {"navigationBarMode": "HIDDEN"}}"""
            )
        ).also { assertEquals(NavigationBarMode.HIDDEN, it.appearance.navigationBarMode) }.screens.camera
        assertEquals("#FF00FF00", (camera.captureFeedback.snapFeedbackMode as PageSnapCheckMarkAnimation).checkMarkColor.value)
        assertTrue(camera.bottomBar.previewButton is NoButtonMode)
        assertTrue(camera.introduction.items[0].image is ReceiptsIntroImage)
        assertEquals("file:///intro.png", (camera.introduction.items[1].image as CustomImage).uri)

        assertThrows(IllegalArgumentException::class.java) {
            MrzScannerScreenConfiguration(JSONObject("""{"mrzExampleOverlay": {"_type": "FourLines"}}"""))
        }
        assertThrows(IllegalArgumentException::class.java) {
            BarcodeScannerScreenConfiguration(JSONObject("""{"useCase": {"_type": "BatchScanningMode"}}"""))
        }
        assertThrows(IllegalArgumentException::class.java) {
            FennoNexScreenConfiguration(JSONObject("""{"introScreen": {"image": {}}}"""))
        }
    }

    @Test
    fun emptyJsonGivesTheDefaultsAndToJsonReadsBackTheSame() {
        assertEquals(MrzScannerScreenConfiguration().toJson().toString(), MrzScannerScreenConfiguration(JSONObject("{}")).toJson().toString())
        assertEquals(FennoNexScreenConfiguration().toJson().toString(), FennoNexScreenConfiguration(JSONObject("{}")).toJson().toString())
        assertEquals(DocumentScanningFlow().toJson().toString(), DocumentScanningFlow(JSONObject("{}")).toJson().toString())
        val flow = DocumentScanningFlow(
            JSONObject("""{"documentUuid": null, "outputSettings": {"defaultFilter": null}, "localization": {"reviewTopBarTitle": "Seiten"}}""")
        )
        assertNull(flow.documentUuid)
        assertNull(flow.outputSettings.defaultFilter)
        assertEquals("Seiten", mappedStrings(flow.localization)["reviewTopBarTitle"])
        assertEquals("Crop", mappedStrings(flow.localization)["croppingTopBarTitle"])

        val configured = CreditCardScannerScreenConfiguration(
            JSONObject(
                """{"topBar": {"title": {"text": "Card"}, "backgroundColor": "#FF000080"},
                    "scanIncompleteDataTimeout": 500, "successOverlay": {"timeout": 250},
                    "scannerConfiguration": {"scanningMode": "SINGLE_SHOT"}}"""
            )
        )
        assertEquals("Card", configured.topBar.title.text)
        assertEquals(500L, configured.scanIncompleteDataTimeout)
        assertEquals(250L, configured.successOverlay.timeout)
        assertEquals(CreditCardScanningMode.SINGLE_SHOT, configured.scannerConfiguration.scanningMode)
        assertEquals(configured.toJson().toString(), CreditCardScannerScreenConfiguration(configured.toJson()).toJson().toString())
    }

    @Test
    fun aConfigurationSurvivesTheParcelOfItsIntent() {
        val configured = CreditCardScannerScreenConfiguration(
            JSONObject("""{"exampleOverlayVisible": false, "scannerConfiguration": {"scanningMode": "SINGLE_SHOT"}}""")
        )
        val parcel = Parcel.obtain()
        parcel.writeParcelable(configured, 0)
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION")
        val read = parcel.readParcelable<CreditCardScannerScreenConfiguration>(javaClass.classLoader)
        parcel.recycle()
        assertEquals(configured.toJson().toString(), read!!.toJson().toString())
    }

    @Test
    fun theBarcodeMapperStaysOutOfTheJsonAndTheParcelButGoesWithAClone() {
        val mapper = object : BarcodeItemMapper {
            override fun mapBarcodeItem(item: BarcodeItem, onResult: BarcodeMappingResultCallback, onError: BarcodeMappingErrorCallback) = Unit
        }
        val configuration = BarcodeScannerScreenConfiguration(JSONObject("""{"useCase": {"_type": "MultipleScanningMode", "mode": "UNIQUE"}}"""))
        val useCase = configuration.useCase as MultipleScanningMode
        useCase.barcodeInfoMapping.barcodeItemMapper = mapper

        assertSame(mapper, (configuration.clone().useCase as MultipleScanningMode).barcodeInfoMapping.barcodeItemMapper)
        // Each start sends the mapper's class, and the caller's configuration keeps its mapper for the next one.
        repeat(2) {
            val intent = BaseBarcodeScannerActivity.newIntentInternal(RuntimeEnvironment.getApplication(), BarcodeScannerActivity::class.java, configuration)
            assertSame(mapper.javaClass, intent.getBundleExtra("CUSTOM_CONFIGURATION")!!.getSerializable("BARCODE_ITEM_MAPPER"))
        }
        assertTrue(!configuration.toJson().toString().contains("barcodeItemMapper"))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(configuration, 0)
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION")
        val read = parcel.readParcelable<BarcodeScannerScreenConfiguration>(javaClass.classLoader)!!
        parcel.recycle()
        assertNull((read.useCase as MultipleScanningMode).barcodeInfoMapping.barcodeItemMapper)
        assertEquals(configuration.toJson().toString(), read.toJson().toString())
    }

    @Test
    fun closingAResultReleasesItsImageAndLeavesACloneItsOwn() {
        val item = BarcodeItem("4006381333931", BarcodeFormat.EAN_13, ByteArray(0), sourceImage = ImageRef.fromBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        val extracted = DocumentDataExtractorUiResult(DocumentDataExtractionStatus.SUCCESS, null, ImageRef.fromBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        val itemClone = item.clone()
        val extractedClone = extracted.clone()

        item.close()
        extracted.close()

        assertNull(item.sourceImage!!.toBitmap())
        assertNull(extracted.croppedImage!!.toBitmap())
        assertEquals(4, itemClone.sourceImage!!.toBitmap()!!.width)
        assertEquals(4, extractedClone.croppedImage!!.toBitmap()!!.width)
    }

    @Test
    fun theScreensScannerSettingsBecomeTheScannersFormatConfigurations() {
        val screen = BarcodeScannerScreenConfiguration(
            JSONObject(
                """{"scannerConfiguration": {"barcodeFormats": ["QR_CODE", "MSI_PLESSEY", "CODE_25"], "barcodesRegexFilter": "^4",
                    "msiPlesseyChecksumAlgorithm": "MOD_11_IBM", "returnBarcodeImage": true}}"""
            )
        )
        val sdk = screen.scannerConfiguration.toSdk()

        assertTrue(sdk.returnBarcodeImage)
        val common = sdk.barcodeFormatConfigurations[0] as BarcodeFormatCommonConfiguration
        assertEquals(listOf(BarcodeFormat.QR_CODE, BarcodeFormat.MSI_PLESSEY, BarcodeFormat.CODE_25), common.formats)
        assertEquals("^4", common.barcodesRegexFilter)
        val msi = sdk.barcodeFormatConfigurations.filterIsInstance<BarcodeFormatMsiPlesseyConfiguration>().single()
        assertEquals(listOf(MsiPlesseyChecksumAlgorithm.MOD_11_IBM), msi.checksumAlgorithms)
        val twoOfFive = sdk.barcodeFormatConfigurations.filterIsInstance<BarcodeFormatCode2Of5Configuration>().single()
        assertEquals(listOf(true, false, false), listOf(twoOfFive.allowCode25, twoOfFive.allowIATA, twoOfFive.allowIndustrial))
        // No formats asked for: the common configuration keeps its default formats.
        assertEquals(BarcodeFormatCommonConfiguration.default().formats,
            (BarcodeScannerScreenConfiguration().scannerConfiguration.toSdk().barcodeFormatConfigurations.single() as BarcodeFormatCommonConfiguration).formats)
    }
}
