/*
 * Holds five string values that TrackEvent sends with a tracked message.
 */
package app.tracking

data class SolrarenProperties(val cspid: String, val cspvid: String, val cssn: String, val csts: String, val csuu: String)
