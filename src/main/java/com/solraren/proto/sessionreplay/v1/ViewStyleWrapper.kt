/*
 * Wraps a ViewStyle builder and fills in a view's appearance: scale, class name, raw data bytes,
 * name, visibility, color, enabled flag, width, height and padding. Obtain the wrapper from
 * Factory, call any of the setters, then call build. Fields that are never set are left as the
 * builder holds them.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ViewStyle
import com.google.protobuf.ByteString

/**
 * Sets the fields of a [ViewStyle] builder and builds the message.
 */
class ViewStyleWrapper private constructor(builder: ViewStyle.Builder) {
    private val builder: ViewStyle.Builder = builder

    fun build(): ViewStyle {
        return builder.build()
    }

    fun setScale(value: Float) {
        builder.setScale(value)
    }

    fun setClassName(value: String) {
        builder.setClassName(value)
    }

    /**
     * Takes a protobuf ByteString, so a byte array must be wrapped first, for example with
     * ByteString.copyFrom.
     */
    fun setData(value: ByteString) {
        builder.setData(value)
    }

    fun setName(value: String) {
        builder.setName(value)
    }

    fun setVisible(value: Boolean) {
        builder.setVisible(value)
    }

    /**
     * Color, width, height and padding are all plain Ints here; nothing in this class checks their
     * range or units.
     */
    fun setColor(value: Int) {
        builder.setColor(value)
    }

    fun setEnabled(value: Boolean) {
        builder.setEnabled(value)
    }

    fun setWidth(value: Int) {
        builder.setWidth(value)
    }

    fun setHeight(value: Int) {
        builder.setHeight(value)
    }

    fun setPadding(value: Int) {
        builder.setPadding(value)
    }

    companion object Factory {
        fun create(builder: ViewStyle.Builder): ViewStyleWrapper {
            return ViewStyleWrapper(builder)
        }
    }
}
