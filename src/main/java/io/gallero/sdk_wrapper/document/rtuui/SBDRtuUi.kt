/*
 * Launches document-related scanning screens for a wrapper layer and routes their activity results
 * back to the handler that started each one. Every start method asks
 * SBDWrapper.getLicenseInfoOrReject for license info, returns at once on null, and otherwise hands
 * a lambda to SBWrapper.runFunction that builds a per-screen handler from the JSON configuration
 * and result delegate, starts its activity, and stores it in a nullable field. Close methods
 * force-close the matching activity, clear that field and report success. onActivityResult matches
 * the incoming request code against the stored handlers in a fixed order, lets the first match
 * handle the result, clears it, and otherwise defers to SBRtuUi, so a start call must come before
 * its result arrives.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.app.Activity
import android.content.Intent
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.check.FennoNexActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.vin.TorlaRixActivity
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiFennoNex
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiLegacyCheckRecognizer
import io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner.SBDRtuUiCreditCardScanner
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiLegacyCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDDE
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyFinderDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.ehic_scanner.SBDRtuUiEhicScanner
import io.gallero.sdk_wrapper.document.rtuui.mc_recognizer.SBDRtuUiMcRecognizer
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner.SBDRtuUiTextPatternScanner
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiLegacyTorlaRix
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiTorlaRix
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

/**
 * Being a Kotlin object, its fields are shared by every caller for the life of the process, and a
 * stored handler stays referenced until a close method or onActivityResult sets its field back to
 * null.
 */
object SBDRtuUi {

    /**
     * Each of the fifteen fields holds the handler of the most recently started screen of one
     * kind, or null when none is pending; a second start of the same kind overwrites the field, so
     * only the newest handler of that kind can be matched in onActivityResult.
     */
    private var ehicScanner: SBDRtuUiEhicScanner? = null
    private var legacyDocumentScanner: SBDRtuUiLegacyDocumentScanner? = null
    private var legacyFinderDocumentScanner: SBDRtuUiLegacyFinderDocumentScanner? = null
    private var legacyCroppingScreen: SBDRtuUiLegacyCroppingScreen? = null
    private var documentScanner: SBDRtuUiDocumentScanner? = null
    private var croppingScreen: SBDRtuUiCroppingScreen? = null
    private var mrzScanner: SBDRtuUiMrzScanner? = null
    private var textPatternScanner: SBDRtuUiTextPatternScanner? = null
    private var fennoNex: SBDRtuUiFennoNex? = null
    private var torlaRix: SBDRtuUiTorlaRix? = null
    private var legacyTorlaRix: SBDRtuUiLegacyTorlaRix? = null
    private var documentDataExtractor: SBDRtuUiDDE? = null
    private var mcRecognizer: SBDRtuUiMcRecognizer? = null
    private var legacyCheckRecognizer: SBDRtuUiLegacyCheckRecognizer? = null
    private var creditCardScanner: SBDRtuUiCreditCardScanner? = null

    @JvmStatic
    fun startLegacyDocumentScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        // A null license result ends the call here: no handler is built, no field changes, and
        // nothing is sent to resultDelegate from this method.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // The handler is created, its activity is started inside also, and only then is it
            // assigned; if createIntentAndStartActivity throws, the assignment is skipped and the
            // field keeps its previous value.
            legacyDocumentScanner =
                SBDRtuUiLegacyDocumentScanner(configurationAsJSON, resultDelegate)
                    .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeLegacyDocumentScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Written fully qualified because the imported name DocumentScannerActivity already
            // refers to the ui_v2 class that closeDocumentScanner uses; this one targets the older
            // camera activity.
            io.gallero.sdk.ui.view.camera.DocumentScannerActivity.forceClose(activity, false)
            legacyDocumentScanner = null
            // Success is sent after the field is cleared and without checking whether a handler
            // was stored, so closing when nothing was started still reports success.
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startLegacyFinderDocumentScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            legacyFinderDocumentScanner =
                SBDRtuUiLegacyFinderDocumentScanner(
                    configurationAsJSON,
                    resultDelegate,
                ).also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeLegacyFinderDocumentScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Same close sequence as the other close methods: force-close, drop the stored handler
            // so a late result cannot match it, then report success.
            FinderDocumentScannerActivity.forceClose(activity, false)
            legacyFinderDocumentScanner = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startDocumentScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Results from this screen are matched first in onActivityResult, ahead of every other
            // handler.
            documentScanner =
                SBDRtuUiDocumentScanner(configurationAsJSON, resultDelegate)
                    .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startLegacyCroppingScreen(
        activity: Activity,
        legacyPageAsJSON: JSONObject,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Unlike the other start methods, this one takes a page JSON in addition to the
            // configuration, and both are passed to the handler in that order before the delegate.
            legacyCroppingScreen =
                SBDRtuUiLegacyCroppingScreen(
                    legacyPageAsJSON,
                    configurationAsJSON,
                    resultDelegate,
                ).also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeLegacyCroppingScreen(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // CroppingActivity.forceClose takes only the activity, unlike the document scanner
            // closes, which also pass false.
            CroppingActivity.forceClose(activity)
            legacyCroppingScreen = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startCroppingScreen(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // No close method exists for this handler, so the field is cleared only when
            // onActivityResult matches its request code; the same holds for the MRZ, text pattern,
            // data extractor, FennoNex, TorlaRix and credit card handlers.
            croppingScreen = SBDRtuUiCroppingScreen(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeDocumentScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Resolves to the ui_v2 DocumentScannerActivity from the imports, the counterpart of
            // the screen started by startDocumentScanner.
            DocumentScannerActivity.forceClose(activity, false)
            documentScanner = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startMrzScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Overwrites any earlier MRZ handler; with no close method, a handler that never
            // receives a result stays referenced until the next start or a matching result.
            mrzScanner = SBDRtuUiMrzScanner(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startEhicScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            ehicScanner = SBDRtuUiEhicScanner(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeEhicScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Force-closes the health insurance card activity, then clears ehicScanner before
            // reporting success, mirroring the other close methods.
            HealthInsuranceCardScannerActivity.forceClose(activity)
            ehicScanner = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startTextPatternScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // The configuration JSON is passed unchanged; parsing and validation happen inside the
            // handler, not here.
            textPatternScanner = SBDRtuUiTextPatternScanner(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startDocumentDataExtractor(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            documentDataExtractor = SBDRtuUiDDE(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startMedicalCertRecognizer(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            mcRecognizer = SBDRtuUiMcRecognizer(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeMedicalCertRecognizer(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Force-closes the medical certificate activity; only mcRecognizer is cleared, other
            // pending handlers are left untouched.
            MedicalCertificateScannerActivity.forceClose(activity)
            mcRecognizer = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startLegacyCheckRecognizer(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            legacyCheckRecognizer =
                SBDRtuUiLegacyCheckRecognizer(configurationAsJSON, resultDelegate)
                    .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeLegacyCheckRecognizer(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Force-closes FennoNexActivity but clears only legacyCheckRecognizer; a handler
            // stored in fennoNex by startFennoNex keeps its field.
            FennoNexActivity.forceClose(activity)
            legacyCheckRecognizer = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun startFennoNex(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // When both fennoNex and legacyCheckRecognizer hold handlers, fennoNex is checked
            // first in onActivityResult.
            fennoNex = SBDRtuUiFennoNex(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startCreditCardScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Matched last among the document handlers in onActivityResult, just before the
            // barcode fallback.
            creditCardScanner =
                SBDRtuUiCreditCardScanner(configurationAsJSON, resultDelegate)
                    .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null,
    ) {
        // The license check happens here, but no handler is stored in this object; the barcode
        // screen is run by SBRtuUi with the ui_v2 BarcodeScannerActivity result contract, and its
        // results reach SBRtuUi through the fallback branch of onActivityResult.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.startBarcodeScanner(
            activity,
            licenseInfo,
            configurationAsJSON,
            resultDelegate,
            BarcodeScannerActivity.ResultContract(),
            wrapperMapBarcodeItemCallback,
        )
    }

    /**
     * Pure pass-through to SBRtuUi with no license check; barcodeMappedDataAsJSON defaults to null
     * when the caller omits it.
     */
    @JvmStatic
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        // The UUID and mapped data are forwarded unchanged, so matching them to a pending barcode
        // item is left entirely to SBRtuUi.
        SBRtuUi.onBarcodeItemMapper(barcodeItemUUID, barcodeMappedDataAsJSON)
    }

    @JvmStatic
    fun startTorlaRix(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        // Assigns torlaRix only after its activity has been started, like every other start method
        // here.
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            torlaRix = SBDRtuUiTorlaRix(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun startLegacyTorlaRix(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            legacyTorlaRix = SBDRtuUiLegacyTorlaRix(configurationAsJSON, resultDelegate)
                .also { it.createIntentAndStartActivity(activity) }
        }
    }

    @JvmStatic
    fun closeLegacyTorlaRix(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Force-closes TorlaRixActivity and clears only legacyTorlaRix; torlaRix, set by
            // startTorlaRix, is not touched by this method.
            TorlaRixActivity.forceClose(activity)
            legacyTorlaRix = null
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ): Boolean {
        // Returns true when a document handler took the result; otherwise the Boolean from SBRtuUi
        // is returned unchanged.
        when {
            // For a null field, let yields null and null == true is false, so empty slots are
            // skipped; for example, with documentScanner null and legacyDocumentScanner holding
            // request code 5, a result with code 5 fails this branch and is handled by the next
            // one.
            documentScanner?.let { requestCode == it.requestCode } == true -> {
                // The field is read again with a safe call because it is a var; the branch order
                // decides the winner if two stored handlers share a request code.
                documentScanner?.handleActivityResult(resultCode, data)
                // Clearing after handling means a repeated result with the same code is not
                // delivered to this handler again, and the handler is released.
                documentScanner = null
                return true
            }

            legacyDocumentScanner?.let { requestCode == it.requestCode } == true -> {
                legacyDocumentScanner?.handleActivityResult(resultCode, data)
                legacyDocumentScanner = null
                return true
            }

            legacyFinderDocumentScanner?.let { requestCode == it.requestCode } == true -> {
                legacyFinderDocumentScanner?.handleActivityResult(resultCode, data)
                legacyFinderDocumentScanner = null
                return true
            }

            croppingScreen?.let { requestCode == it.requestCode } == true -> {
                croppingScreen?.handleActivityResult(resultCode, data)
                croppingScreen = null
                return true
            }

            legacyCroppingScreen?.let { requestCode == it.requestCode } == true -> {
                legacyCroppingScreen?.handleActivityResult(resultCode, data)
                legacyCroppingScreen = null
                return true
            }

            mrzScanner?.let { requestCode == it.requestCode } == true -> {
                mrzScanner?.handleActivityResult(resultCode, data)
                mrzScanner = null
                return true
            }

            ehicScanner?.let { requestCode == it.requestCode } == true -> {
                ehicScanner?.handleActivityResult(resultCode, data)
                ehicScanner = null
                return true
            }

            textPatternScanner?.let { requestCode == it.requestCode } == true -> {
                textPatternScanner?.handleActivityResult(resultCode, data)
                textPatternScanner = null
                return true
            }

            documentDataExtractor?.let { requestCode == it.requestCode } == true -> {
                documentDataExtractor?.handleActivityResult(resultCode, data)
                documentDataExtractor = null
                return true
            }

            mcRecognizer?.let { requestCode == it.requestCode } == true -> {
                mcRecognizer?.handleActivityResult(resultCode, data)
                mcRecognizer = null
                return true
            }

            // Checked before legacyCheckRecognizer, so this order decides which of the two gets a
            // result when their request codes coincide.
            fennoNex?.let { requestCode == it.requestCode } == true -> {
                fennoNex?.handleActivityResult(resultCode, data)
                fennoNex = null
                return true
            }

            legacyCheckRecognizer?.let { requestCode == it.requestCode } == true -> {
                legacyCheckRecognizer?.handleActivityResult(resultCode, data)
                legacyCheckRecognizer = null
                return true
            }

            torlaRix?.let { requestCode == it.requestCode } == true -> {
                torlaRix?.handleActivityResult(resultCode, data)
                torlaRix = null
                return true
            }

            legacyTorlaRix?.let { requestCode == it.requestCode } == true -> {
                legacyTorlaRix?.handleActivityResult(resultCode, data)
                legacyTorlaRix = null
                return true
            }

            // Any request code matching none of the fifteen stored handlers, including barcode
            // screen results, falls through to the else branch below.
            creditCardScanner?.let { requestCode == it.requestCode } == true -> {
                creditCardScanner?.handleActivityResult(resultCode, data)
                creditCardScanner = null
                return true
            }

            // Not one of the document screens: fall back to the barcode RTU UI
            else -> return SBRtuUi.onActivityResult(
                requestCode,
                resultCode,
                data,
            )
        }
    }
}
