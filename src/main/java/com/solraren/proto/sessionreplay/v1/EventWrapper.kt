/*
 * Wraps an Event builder and puts already-built sub-messages into it: crashes, gestures, screen
 * views, mutations, network metrics, recording start and stop, WebView events and more. The other
 * wrappers in this package build messages such as AppStateChange, Crash, EndOfScreenView, Etr and
 * WebviewEvent, which then reach this class through the matching setter. Every setter here takes a
 * finished message, not a builder, so sub-messages must be built before they are attached. The
 * caller creates the wrapper through Factory, calls one or more setters and then calls build.
 */
package com.solraren.proto.sessionreplay.v1

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AppStateChange
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.AssetHashes
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Crash
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.CustomError
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.EndOfScreenView
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Etr
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Event
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.Gesture
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.InsertionMutation
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.JsError
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.NetworkRequestMetric
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.OnlineAssets
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.QualitySettingsApplied
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.RecordingStart
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.RecordingStop
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.RemovalMutation
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.ScreenView
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.StyleMutation
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.TouchGesture
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1.WebviewEvent

/**
 * Sets the fields of an [Event] builder and builds the message.
 */
class EventWrapper private constructor(builder: Event.Builder) {
    /**
     * Stores the builder handed to create itself rather than a new one. Fields set through another
     * reference to that builder therefore end up in the same Event.
     */
    private val builder: Event.Builder = builder

    /**
     * Builds from whatever fields are set at the moment of the call. An Event returned earlier is
     * not changed by later setters, so call this only after every wanted setter has run.
     */
    fun build(): Event {
        return builder.build()
    }

    /**
     * Expects the output of AppStateChangeWrapper.build; the wrapper itself is not accepted.
     */
    fun setAppStateChange(value: AppStateChange) {
        builder.setAppStateChange(value)
    }

    fun setAssetHashes(value: AssetHashes) {
        builder.setAssetHashes(value)
    }

    fun setCrash(value: Crash) {
        builder.setCrash(value)
    }

    fun setCustomError(value: CustomError) {
        builder.setCustomError(value)
    }

    fun setEndOfScreenView(value: EndOfScreenView) {
        builder.setEndOfScreenView(value)
    }

    /**
     * Takes the same Etr type as setEtrAlt but writes a different field of Event. The two setters
     * are therefore not interchangeable, even though the compiler accepts either.
     */
    fun setEtr(value: Etr) {
        builder.setEtr(value)
    }

    fun setEtrAlt(value: Etr) {
        builder.setEtrAlt(value)
    }

    /**
     * Gesture and TouchGesture are separate message types with separate setters. A Gesture.Drag
     * built by DragWrapper is not itself a Gesture, so it cannot be passed here directly.
     */
    fun setGesture(value: Gesture) {
        builder.setGesture(value)
    }

    fun setInsertionMutation(value: InsertionMutation) {
        builder.setInsertionMutation(value)
    }

    fun setJsError(value: JsError) {
        builder.setJsError(value)
    }

    fun setNetworkRequestMetric(value: NetworkRequestMetric) {
        builder.setNetworkRequestMetric(value)
    }

    fun setOnlineAssets(value: OnlineAssets) {
        builder.setOnlineAssets(value)
    }

    fun setQualitySettingsApplied(value: QualitySettingsApplied) {
        builder.setQualitySettingsApplied(value)
    }

    fun setRecordingStart(value: RecordingStart) {
        builder.setRecordingStart(value)
    }

    fun setRecordingStop(value: RecordingStop) {
        builder.setRecordingStop(value)
    }

    fun setRemovalMutation(value: RemovalMutation) {
        builder.setRemovalMutation(value)
    }

    fun setScreenView(value: ScreenView) {
        builder.setScreenView(value)
    }

    fun setStyleMutation(value: StyleMutation) {
        builder.setStyleMutation(value)
    }

    fun setTouchGesture(value: TouchGesture) {
        builder.setTouchGesture(value)
    }

    /**
     * Expects a message such as the one returned by WebviewEventWrapper.build.
     */
    fun setWebviewEvent(value: WebviewEvent) {
        builder.setWebviewEvent(value)
    }

    companion object Factory {
        /**
         * The private constructor makes this the only entry point. It performs no checks on the
         * builder it is given.
         */
        fun create(builder: Event.Builder): EventWrapper {
            return EventWrapper(builder)
        }
    }
}
