/*
 * Wraps a caller-supplied AppStateChange builder so that state and timestamp can be set on it and
 * the message built. Create the wrapper through Factory, call the setters, then call build.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange

/**
 * Sets the fields of an [AppStateChange] builder and builds the message.
 */
class AppStateChangeWrapper private constructor(builder: AppStateChange.Builder) {
    private val builder: AppStateChange.Builder = builder

    /**
     * Each call builds from the fields set so far, so any setter called later affects only
     * messages built after it.
     */
    fun build(): AppStateChange {
        return builder.build()
    }

    fun setState(value: AppStateChange.State) {
        builder.setState(value)
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    companion object Factory {
        fun create(builder: AppStateChange.Builder): AppStateChangeWrapper {
            return AppStateChangeWrapper(builder)
        }
    }
}
