package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class FileStorageSettings(
    val encryptionEnabled: Boolean,
    val customFileIOProcessor: FileIOProcessor?
) {

    /**
     * Copies the builder's current state. Later builder calls don't affect an already built
     * instance.
     */
    private constructor(builder: Builder): this(builder.encryptionEnabled, builder.customFileIOProcessor)


    /**
     * Defaults are encryption off and no custom processor. Setters return the builder for
     * chaining, and the fields can only be set through them.
     */
    class Builder {

        var encryptionEnabled:           Boolean = false
            private set
        var customFileIOProcessor:       FileIOProcessor? = null
            private set

        /**
         * Enables or disables encryption of the stored files.
         */
        fun useFileEncryption(enableFileEncryption: Boolean) = this.apply { this.encryptionEnabled = enableFileEncryption }

        /**
         * Replaces the default file storage and IO processing behaviour with a custom implementation.
         */
        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor) = this.apply { this.customFileIOProcessor = fileIOProcessor }

        fun build() = FileStorageSettings(this)
    }

}
