/*
 * Wraps a RecordingStart protobuf builder so callers set the timestamp, start reason and sampled
 * flag one call at a time, then build. The private constructor leaves Factory.create as the only
 * way to make one.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.RecordingStart

/**
 * Sets the fields of a [RecordingStart] builder and builds the message.
 */
class RecordingStartWrapper private constructor(builder: RecordingStart.Builder) {
    private val builder: RecordingStart.Builder = builder

    /**
     * The builder stays held after build, so setters called afterwards still change it and a later
     * build reflects them.
     */
    fun build(): RecordingStart {
        return builder.build()
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    fun setReason(value: RecordingStart.StartReason) {
        builder.setReason(value)
    }

    fun setSampled(value: Boolean) {
        builder.setSampled(value)
    }

    companion object Factory {
        fun create(builder: RecordingStart.Builder): RecordingStartWrapper {
            return RecordingStartWrapper(builder)
        }
    }
}
