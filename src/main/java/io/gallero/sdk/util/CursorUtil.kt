/*
 * Provides a Cursor with no rows or columns, plus helpers that accept null for closing a cursor
 * and for checking whether it has rows. EmptyCursor answers every query with a fixed value (zero,
 * false, null or empty) and ignores every mutating or observer call, so callers can use it where
 * they would otherwise hold a null cursor. emptyCursor hands out one shared instance.
 */
package io.gallero.sdk.util

import android.content.ContentResolver
import android.database.CharArrayBuffer
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import android.os.Bundle
import io.gallero.sdk.util.log.LoggerProvider

internal object CursorUtil {

    /**
     * Holds no state, so the single instance can be shared. close does nothing, and isClosed keeps
     * returning false even after close.
     */
    class EmptyCursor : Cursor {

        override fun close() {

        }

        override fun copyStringToBuffer(columnIndex: Int, charArrayBuffer: CharArrayBuffer) {

        }

        override fun deactivate() {

        }

        override fun getBlob(columnIndex: Int): ByteArray {
            return ByteArray(0)
        }

        override fun getColumnCount(): Int {
            return 0
        }

        /**
         * Returns 0 for any name rather than -1, while getColumnIndexOrThrow throws for every
         * name.
         */
        override fun getColumnIndex(s: String): Int {
            return 0
        }

        override fun getColumnIndexOrThrow(s: String): Int {
            throw IllegalArgumentException("EmptyCursor doesn't have any columns")
        }

        override fun getColumnName(columnIndex: Int): String? {
            return null
        }

        override fun getColumnNames(): Array<String> {
            return emptyArray()
        }

        /**
         * A count of 0 makes hasElements return false for this cursor.
         */
        override fun getCount(): Int {
            return 0
        }

        override fun getDouble(columnIndex: Int): Double {
            return 0.0
        }

        override fun getExtras(): Bundle? {
            return null
        }

        override fun getFloat(columnIndex: Int): Float {
            return 0.0f
        }

        override fun getInt(columnIndex: Int): Int {
            return 0
        }

        override fun getLong(columnIndex: Int): Long {
            return 0
        }

        override fun getNotificationUri(): Uri? {
            return null
        }

        override fun getPosition(): Int {
            return 0
        }

        override fun getShort(columnIndex: Int): Short {
            return 0
        }

        override fun getString(columnIndex: Int): String? {
            return null
        }

        override fun getType(columnIndex: Int): Int {
            return 0
        }

        override fun getWantsAllOnMoveCalls(): Boolean {
            return false
        }

        /**
         * Both isBeforeFirst and isAfterLast report false, so iteration must rely on the move
         * methods, which all return false.
         */
        override fun isAfterLast(): Boolean {
            return false
        }

        override fun isBeforeFirst(): Boolean {
            return false
        }

        override fun isClosed(): Boolean {
            return false
        }

        override fun isFirst(): Boolean {
            return false
        }

        override fun isLast(): Boolean {
            return false
        }

        override fun isNull(columnIndex: Int): Boolean {
            return false
        }

        override fun move(offset: Int): Boolean {
            return false
        }

        override fun moveToFirst(): Boolean {
            return false
        }

        override fun moveToLast(): Boolean {
            return false
        }

        override fun moveToNext(): Boolean {
            return false
        }

        override fun moveToPosition(position: Int): Boolean {
            return false
        }

        override fun moveToPrevious(): Boolean {
            return false
        }

        override fun registerContentObserver(contentObserver: ContentObserver) {

        }

        override fun registerDataSetObserver(dataSetObserver: DataSetObserver) {

        }

        override fun requery(): Boolean {
            return false
        }

        override fun respond(bundle: Bundle): Bundle? {
            return null
        }

        override fun setExtras(extras: Bundle) {

        }

        override fun setNotificationUri(contentResolver: ContentResolver, uri: Uri) {

        }

        override fun unregisterContentObserver(contentObserver: ContentObserver) {

        }

        override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) {

        }

        companion object {
            /**
             * An empty cursor representation that doesn't contain any information and can only perform
             * some basic operations.
             */
            val EMPTY_CURSOR = EmptyCursor()
        }
    }

    /**
     * Returns the same shared instance on every call, never a new one.
     */
    @JvmStatic
    fun emptyCursor(): Cursor {
        return EmptyCursor.EMPTY_CURSOR
    }

    /**
     * Closes only a non-null cursor that reports itself not closed. Any Exception from isClosed or
     * close is logged through LoggerProvider and swallowed, so the call can sit in finally blocks.
     */
    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        try {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        } catch (ex: Exception) {
            LoggerProvider.getLogger().logException(ex)
        }
    }

    /**
     * True only for a non-null cursor with at least one row. A null cursor or a count of 0 gives
     * false.
     */
    @JvmStatic
    fun hasElements(cursor: Cursor?): Boolean {
        return cursor != null && cursor.count > 0
    }
}
