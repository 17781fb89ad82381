package licensing;

/**
 * A feature the SDK licence may permit; the engine knows each by its id.
 */
public enum LicenseFeature {
    NoSdkFeature(0),
    Barcode(1L),
    Check(1L << 1),
    CreditCardRecognition(1L << 2),
    EHICRecognition(1L << 3),
    EdgeDetection(1L << 4),
    EdgeDetectionUI(1L << 5),
    FeatureDriverLicenseRecognition(1L << 6),
    IdCardScanning(1L << 7),
    ImageProcessing(1L << 8),
    MRZRecognition(1L << 9),
    MedicalCertRecognition(1L << 10),
    OCR(1L << 11),
    PDFCreation(1L << 12),
    TextLineRecognition(1L << 13);

    private final long id;

    LicenseFeature(long id) {
        this.id = id;
    }

    public long id() {
        return id;
    }

    /**
     * An id the SDK does not define is read as {@link #NoSdkFeature}.
     */
    public static LicenseFeature fromCode(long id) {
        for (LicenseFeature feature : values()) {
            if (feature.id == id) return feature;
        }
        return NoSdkFeature;
    }
}
