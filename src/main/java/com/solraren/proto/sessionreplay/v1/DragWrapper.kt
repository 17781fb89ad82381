/*
 * Wraps a Gesture.Drag builder that carries only a DragState. Obtain the wrapper from
 * Factory.create, call setDragState, then call build to produce the Drag message.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Gesture

/**
 * Sets the fields of a [Gesture.Drag] builder and builds the message.
 */
class DragWrapper private constructor(builder: Gesture.Drag.Builder) {
    private val builder: Gesture.Drag.Builder = builder

    fun build(): Gesture.Drag {
        return builder.build()
    }

    fun setDragState(value: Gesture.DragState) {
        builder.setDragState(value)
    }

    companion object Factory {
        /**
         * The constructor is private, so this is the only way to get a wrapper. It accepts any
         * builder, including one with fields already set.
         */
        fun create(builder: Gesture.Drag.Builder): DragWrapper {
            return DragWrapper(builder)
        }
    }
}
