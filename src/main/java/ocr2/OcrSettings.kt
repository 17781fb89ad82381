/*
 * Carries one binarize flag, set through a Builder where it defaults to false.
 */
package ocr2

class OcrSettings(val isBinarize: Boolean) {

    private constructor(builder: Builder) : this(builder.binarize)

    class Builder {

        var binarize = false

        fun build(): OcrSettings {
            return OcrSettings(this)
        }

    }

}
