/*
 * Lists optional SDK asset modules, each pairing an anchor class with a supplier of the matching
 * Gradle dependency exception. ModuleDependencyChecker.requireDependency joins the entry's package
 * and anchor name into a fully qualified class name and tries to load it. If the class cannot be
 * found, it invokes the entry's factory and throws the result. The nested singleton factories hold
 * no state. Each one builds a new exception per call, so an exception only exists once a check has
 * failed.
 */
package app.injection

import errors.ComposableSupplier
import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.barcode.BarcodeGradleDependencyException
import io.gallero.sdk.exceptions.check.FennoNexGradleDependencyException
import io.gallero.sdk.exceptions.creditcard.CreditCardScannerGradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException
import io.gallero.sdk.exceptions.docqualityanalyzer.DocumentQualityAnalyzerGradleDependencyException
import io.gallero.sdk.exceptions.document.DocumentScannerGradleDependencyException
import io.gallero.sdk.exceptions.documentdata.DocumentDataGradleDependencyException
import io.gallero.sdk.exceptions.ehic.EhicGradleDependencyException
import io.gallero.sdk.exceptions.mc.MedicalCertificateGradleDependencyException
import io.gallero.sdk.exceptions.mrz.MrzGradleDependencyException
import io.gallero.sdk.exceptions.ocr.CommonOCRGradleDependencyException
import io.gallero.sdk.exceptions.textpattern.TextPatternScannerGradleDependencyException

/**
 * The package parameter defaults to io.gallero.sdk, so an entry that gives only an anchor name
 * resolves under that package; EHIC, for example, is probed as io.gallero.sdk.EhicAssets. The
 * three properties implement ModuleConfig, which is what the checker reads.
 */
enum class AssetModule(
    override val assetModuleAnchorClassName: String,
    override val assetModuleAnchorClassPackageName: String = "io.gallero.sdk",
    override val exceptionFactory: ComposableSupplier<GradleDependencyException>
) : ModuleConfig {
    EHIC(
        assetModuleAnchorClassName = "EhicAssets",
        exceptionFactory = EhicGradleExceptionFactory
    ),
    MRZ(
        assetModuleAnchorClassName = "MrzAssets",
        exceptionFactory = MrzGradleExceptionFactory
    ),
    TEXT_PATTERN(
        assetModuleAnchorClassName = "TextPatternAssets",
        exceptionFactory = TextPatternGradleExceptionFactory
    ),
    /**
     * The factory returns CommonOCRGradleDependencyException, whose capitalisation differs from
     * the entry and factory names.
     */
    COMMON_OCR(
        assetModuleAnchorClassName = "CommonOcrAssets",
        exceptionFactory = CommonOcrGradleExceptionFactory
    ),
    BARCODE(
        assetModuleAnchorClassName = "BarcodeScannerAssets",
        exceptionFactory = BarcodeGradleExceptionFactory
    ),
    /**
     * The anchor name differs from the entry name and resolves to
     * io.gallero.sdk.MlDocumentScannerAssets.
     */
    DOCUMENT_SCANNER(
        assetModuleAnchorClassName = "MlDocumentScannerAssets",
        exceptionFactory = DocumentScannerGradleExceptionFactory
    ),
    DOCUMENT_DATA(
        assetModuleAnchorClassName = "DocumentDataAssets",
        exceptionFactory = DocumentDataGradleExceptionFactory
    ),
    /**
     * The anchor resolves to io.gallero.sdk.McAssets. Its factory produces the medical certificate
     * exception.
     */
    MC(
        assetModuleAnchorClassName = "McAssets",
        exceptionFactory = McGradleExceptionFactory
    ),
    /**
     * The factory for this entry returns FennoNexGradleDependencyException, so the thrown type's
     * name does not follow the entry name CHECK.
     */
    CHECK(
        assetModuleAnchorClassName = "CheckAssets",
        exceptionFactory = CheckGradleExceptionFactory
    ),
    /**
     * The entry's short name maps to DocumentQualityAnalyzerGradleDependencyException through
     * DqaGradleExceptionFactory.
     */
    DQA(
        assetModuleAnchorClassName = "DqaAssets",
        exceptionFactory = DqaGradleExceptionFactory
    ),
    /**
     * Probed as io.gallero.sdk.CreditCardAssets, and a miss throws
     * CreditCardScannerGradleDependencyException.
     */
    CREDIT_CARD(
        assetModuleAnchorClassName = "CreditCardAssets",
        exceptionFactory = CreditCardGradleExceptionFactory
    ),
    /**
     * This is the only entry that overrides the default package, which gives
     * io.gallero.sdk.pdf.PdfiumPdfPagesExtractor. The anchor is an extractor class, not an assets
     * class.
     */
    PDFIUM_PAGES(
        assetModuleAnchorClassName = "PdfiumPdfPagesExtractor",
        assetModuleAnchorClassPackageName = "io.gallero.sdk.pdf",
        exceptionFactory = PdfiumGradleExceptionFactory
    );

    /**
     * Each factory is an object, so every entry shares one stateless instance. Because a Throwable
     * records its stack trace when it is constructed, the trace of each thrown exception starts
     * inside invoke as called by the checker.
     */
    object EhicGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return EhicGradleDependencyException()
        }
    }

    object MrzGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return MrzGradleDependencyException()
        }
    }

    object TextPatternGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return TextPatternScannerGradleDependencyException()
        }
    }

    object CommonOcrGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return CommonOCRGradleDependencyException()
        }
    }

    object BarcodeGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return BarcodeGradleDependencyException()
        }
    }

    object DocumentScannerGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return DocumentScannerGradleDependencyException()
        }
    }

    object DocumentDataGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return DocumentDataGradleDependencyException()
        }
    }

    /**
     * Returns the medical certificate exception for the MC entry; the short entry name is kept as
     * is.
     */
    object McGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return MedicalCertificateGradleDependencyException()
        }
    }

    /**
     * Returns the FennoNex exception used by the CHECK entry.
     */
    object CheckGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return FennoNexGradleDependencyException()
        }
    }

    object DqaGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return DocumentQualityAnalyzerGradleDependencyException()
        }
    }

    object CreditCardGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return CreditCardScannerGradleDependencyException()
        }
    }

    /**
     * This factory pairs with PDFIUM_PAGES, the entry whose anchor lives in io.gallero.sdk.pdf
     * rather than in the default package.
     */
    object PdfiumGradleExceptionFactory : ComposableSupplier<GradleDependencyException> {
        override fun invoke(): GradleDependencyException {
            return PdfiumPdfExtractorGradleDependencyException()
        }
    }
}
