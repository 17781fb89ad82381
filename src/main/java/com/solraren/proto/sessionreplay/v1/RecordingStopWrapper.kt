/*
 * Wraps a RecordingStop protobuf builder so callers set the timestamp and stop reason one call at
 * a time, then build. The private constructor leaves Factory.create as the only way to make one.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.RecordingStop

/**
 * Sets the fields of a [RecordingStop] builder and builds the message.
 */
class RecordingStopWrapper private constructor(builder: RecordingStop.Builder) {
    private val builder: RecordingStop.Builder = builder

    /**
     * The builder stays held after build, so later setter calls show up in the next build.
     */
    fun build(): RecordingStop {
        return builder.build()
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    fun setReason(value: RecordingStop.StopReason) {
        builder.setReason(value)
    }

    companion object Factory {
        fun create(builder: RecordingStop.Builder): RecordingStopWrapper {
            return RecordingStopWrapper(builder)
        }
    }
}
