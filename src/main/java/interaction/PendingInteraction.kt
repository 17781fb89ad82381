/*
 * Builds an interaction message in two places: kind, callback name, label, hierarchy and source
 * properties go into its own interaction builder, while attribute properties and the pageview go
 * straight onto the message builder. commit() wraps the interaction and any visibility state into
 * an event and puts it on the message. It then queues the insert on the persistence executor with
 * the snapshot's environment, user, session and timestamp. The setters are meant to run before
 * commit(), since only commit() moves the interaction into the message.
 */
package interaction

import io.heap.core.common.proto.CommonProtos.PageviewInfo
import io.heap.core.common.proto.TrackProtos
import resources.ResourceLookupService
import services.DataStoreSdkOperations
import transform.EnvironmentSnapshot
import util.TaskExecutor
import util.toPropertyValues

/**
 * An interaction message being built: the engine fills in the session part, the caller the
 * interaction, and commit stores it.
 */
internal class PendingInteraction(
    val messageBuilder: TrackProtos.Message.Builder,
    private val sdkOperations: DataStoreSdkOperations,
    private val sourceCallbacksExecutor: TaskExecutor,
    private val persistenceExecutor: TaskExecutor,
    private val snapshot: EnvironmentSnapshot,
    private val resourceLookupServiceProvider: ResourceLookupService.Provider,
) {
    private val interaction = TrackProtos.Event.Interaction.newBuilder()
    private var visibilityState: String? = null

    @Volatile
    var committed = false
        private set

    fun setInteraction(type: InteractionType?) {
        // A null type becomes UNSPECIFIED, and the kind is the lowercased enum name, so CLICK
        // gives "click".
        interaction.setKind((type ?: InteractionType.UNSPECIFIED).name.lowercase())
    }

    fun setCallbackName(callbackName: String?) {
        callbackName?.let { interaction.setCallbackName(it) }
    }

    fun setNodes(nodes: List<Node>) {
        // The last node is the target; an empty list changes nothing.
        val target = nodes.lastOrNull() ?: return
        // The label defaults to the target's text.
        if (interaction.label.isEmpty()) target.text?.let { interaction.setLabel(it) }
        // Example: nodes div#main then button.primary join to "div#main > button.primary". Label
        // and hierarchy are filled here only while empty, so an explicit setLabel or setHierarchy
        // wins whichever of the calls runs first.
        if (!interaction.hasHierarchyValue()) interaction.setHierarchy(nodes.joinToString(" > ") { it.toSelector() })
    }

    fun setLabel(label: String?) {
        label?.let { interaction.setLabel(it) }
    }

    fun setAttributes(attributes: List<Any>?) {
        // Each attribute's text serves as both key suffix and value, so "red" becomes property
        // "attribute.red" with value "red"; repeated attributes overwrite one key.
        attributes?.forEach { messageBuilder.putProperties("attribute.$it", valueOf(it.toString())) }
    }

    fun setSourceProperties(properties: Map<String, String>) {
        interaction.putAllSourceProperties(toPropertyValues(properties))
    }

    fun setHierarchy(hierarchy: String?) {
        hierarchy?.let { interaction.setHierarchy(it) }
    }

    fun setVisibilityState(state: String) {
        visibilityState = state
    }

    fun setPageview(pageviewInfo: PageviewInfo) {
        messageBuilder.setPageviewInfo(pageviewInfo)
    }

    /**
     * Stores the message once; later calls do nothing.
     */
    fun commit() {
        if (committed) return
        // Set before any building, so a repeat call returns at the check above.
        committed = true
        val event = TrackProtos.Event.newBuilder().setInteraction(interaction)
        visibilityState?.let { event.setAppVisibilityState(it) }
        messageBuilder.setEvent(event)
        persistenceExecutor.execute {
            sdkOperations.insertPendingMessage(
                snapshot.environmentId,
                snapshot.userId,
                snapshot.sessionId,
                snapshot.timestamp,
                messageBuilder,
                snapshot
            )
        }
    }

    private fun valueOf(text: String) = toPropertyValues(mapOf("" to text)).getValue("")

    private fun TrackProtos.Event.Interaction.Builder.hasHierarchyValue() = hierarchy.isNotEmpty()
}
