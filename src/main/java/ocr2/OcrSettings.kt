package ocr2

/**
 * binarize selects the binarized OCR path in TesseractEngine.
 */
internal class OcrSettings(val binarize: Boolean) {

    private constructor(builder: Builder) : this(builder.binarize)

    class Builder {

        // Binarization is off unless set.
        var binarize = false

        fun build(): OcrSettings {
            return OcrSettings(this)
        }

    }

}
