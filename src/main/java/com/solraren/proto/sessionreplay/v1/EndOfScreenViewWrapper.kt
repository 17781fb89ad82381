/*
 * Wraps an EndOfScreenView builder whose only field set here is a timestamp. Get the wrapper from
 * Factory, call setTimestamp, then call build. The built message can be passed to
 * EventWrapper.setEndOfScreenView.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView

/**
 * Sets the fields of an [EndOfScreenView] builder and builds the message.
 */
class EndOfScreenViewWrapper private constructor(builder: EndOfScreenView.Builder) {
    private val builder: EndOfScreenView.Builder = builder

    fun build(): EndOfScreenView {
        return builder.build()
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    companion object Factory {
        fun create(builder: EndOfScreenView.Builder): EndOfScreenViewWrapper {
            return EndOfScreenViewWrapper(builder)
        }
    }
}
