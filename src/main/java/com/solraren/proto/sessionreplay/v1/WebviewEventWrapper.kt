/*
 * Wraps a WebviewEvent builder, setting a URL and a timestamp before building. Get the wrapper
 * from Factory, call the setters, then call build. The result can be passed to
 * EventWrapper.setWebviewEvent.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WebviewEvent

/**
 * Sets the fields of a [WebviewEvent] builder and builds the message.
 */
class WebviewEventWrapper private constructor(builder: WebviewEvent.Builder) {
    private val builder: WebviewEvent.Builder = builder

    /**
     * Each call builds from the fields set so far, so a setter called afterwards changes only
     * later results.
     */
    fun build(): WebviewEvent {
        return builder.build()
    }

    fun setUrl(value: String) {
        builder.setUrl(value)
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    companion object Factory {
        fun create(builder: WebviewEvent.Builder): WebviewEventWrapper {
            return WebviewEventWrapper(builder)
        }
    }
}
