/*
 * Wraps an AssetHash builder that pairs a URL with its hash string. Obtain the wrapper from
 * Factory.create, call both setters, then call build to get the message.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHash

/**
 * Sets the fields of an [AssetHash] builder and builds the message.
 */
class AssetHashWrapper private constructor(builder: AssetHash.Builder) {
    /**
     * Keeps the very builder passed to create, so changes made through other references to it show
     * up in build.
     */
    private val builder: AssetHash.Builder = builder

    fun build(): AssetHash {
        return builder.build()
    }

    fun setUrl(value: String) {
        builder.setUrl(value)
    }

    fun setHash(value: String) {
        builder.setHash(value)
    }

    companion object Factory {
        fun create(builder: AssetHash.Builder): AssetHashWrapper {
            return AssetHashWrapper(builder)
        }
    }
}
