/*
 * Wraps a Crash builder and fills in its timestamp, message, count and line number before
 * building. The wrapper is created only through Factory, and the caller calls build once the
 * fields are set.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Crash

/**
 * Sets the fields of a [Crash] builder and builds the message.
 */
class CrashWrapper private constructor(builder: Crash.Builder) {
    private val builder: Crash.Builder = builder

    fun build(): Crash {
        return builder.build()
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    fun setMessage(value: String) {
        builder.setMessage(value)
    }

    /**
     * Count and line number are both Longs, so either one can be mixed up with the other or with
     * the timestamp without a type error.
     */
    fun setCount(value: Long) {
        builder.setCount(value)
    }

    fun setLineNumber(value: Long) {
        builder.setLineNumber(value)
    }

    companion object Factory {
        fun create(builder: Crash.Builder): CrashWrapper {
            return CrashWrapper(builder)
        }
    }
}
