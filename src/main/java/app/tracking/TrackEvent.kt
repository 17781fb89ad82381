/*
 * Represents one tracked event for an environment, user and session. It keeps the latest
 * properties set on it plus one encoded entry per non-null set call. populateMessage writes both
 * into a protobuf builder: the entries joined by semicolons as the cs value, and the latest
 * properties as a structured field.
 */
package app.tracking

import app.action.ReplayEvent
import io.heap.core.common.proto.TrackProtos
import java.util.Date

internal class TrackEvent(
        val environmentId: String,
        val userId: String,
        val sessionId: String,
        override val timestamp: Date) : ReplayEvent {

    private var solrarenProperties: SolrarenProperties? = null

    private val solrarenEntries: MutableList<String> = mutableListOf()

    override fun setSolrarenProperties(solrarenProperties: SolrarenProperties?) {
        // Null clears the current properties but keeps earlier entries, so the cs value is still
        // sent.
        this.solrarenProperties =  solrarenProperties
        solrarenProperties?.let { props ->
            val entry = "cs:${props.cspid}%2F${props.csuu}%2F${props.cssn}%2F${props.cspvid}%2F${props.csts}"
            solrarenEntries.add(entry)
        }
    }

    fun currentSolrarenProperties(): SolrarenProperties? = solrarenProperties

    fun populateMessage(messageBuilder: TrackProtos.Message.Builder) {
        if (solrarenEntries.isNotEmpty()) {
            val csvalue = solrarenEntries.joinToString(separator = ";")
            messageBuilder.setCsValue(csvalue)
        }
        currentSolrarenProperties()?.let { props ->
            val propsBuilder: TrackProtos.CSProperties.Builder = TrackProtos.CSProperties.newBuilder()
            propsBuilder.setCspid(props.cspid)
            propsBuilder.setCspvid(props.cspvid)
            propsBuilder.setCssn(props.cssn)
            propsBuilder.setCsts(props.csts)
            propsBuilder.setCsuu(props.csuu)
            messageBuilder.setCsProperties(propsBuilder.build())
        }
    }
}
