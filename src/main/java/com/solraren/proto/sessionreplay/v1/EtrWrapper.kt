/*
 * Wraps an Etr builder, setting a name and a timestamp before building. The resulting Etr can go
 * to either EventWrapper.setEtr or EventWrapper.setEtrAlt.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Etr

/**
 * Sets the fields of an [Etr] builder and builds the message.
 */
class EtrWrapper private constructor(builder: Etr.Builder) {
    private val builder: Etr.Builder = builder

    /**
     * Returns a message made from the builder's current fields; later setter calls do not alter a
     * message already returned.
     */
    fun build(): Etr {
        return builder.build()
    }

    fun setName(value: String) {
        builder.setName(value)
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    companion object Factory {
        fun create(builder: Etr.Builder): EtrWrapper {
            return EtrWrapper(builder)
        }
    }
}
