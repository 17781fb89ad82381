// Stand-in for the analytics SDK's session capture side (not served): keeps its recording and tracking state,
// identifier, screens and custom variables; hands dynamic variables and transactions on to Heap as event
// properties and events, and the user and session to the analytics metadata.
package wrapper

import android.content.Context
import app.analytics.Analytics
import events.PurchaseEvent
import io.heap.core.Heap
import user.UserIdentity
import java.util.UUID

object HeapWrapper {
    class Screen(val name: String, val customVariables: List<Pair<String, String>>)

    @JvmStatic var isRecording = false
        private set
    @JvmStatic var isTrackingPaused = false
        private set
    @JvmStatic var identifier: String? = null
        private set
    @JvmStatic var currentScreen: String? = null
        private set
    @JvmStatic val screens = mutableListOf<Screen>()

    @JvmStatic
    fun initHeapContext(context: Context) {
        val userId = UserIdentity.load(context)
        Analytics.eventBuilder.update {
            this.userId = userId
            if (sessionId == null) sessionId = UUID.randomUUID().toString()
        }
    }

    @JvmStatic
    fun startHeapRecording() {
        isRecording = true
    }

    @JvmStatic
    fun stopHeapRecording() {
        isRecording = false
    }

    @JvmStatic
    fun pauseHeapTracking() {
        isTrackingPaused = true
    }

    @JvmStatic
    fun resumeHeapTracking() {
        isTrackingPaused = false
    }

    @JvmStatic
    fun setHeapIdentifier(identifier: String) {
        this.identifier = identifier
        Analytics.eventBuilder.update { identity = identifier }
    }

    @JvmStatic
    fun setLongProperty(key: String, value: Long) {
        Heap.addEventProperties(mapOf(key to value))
    }

    @JvmStatic
    fun setStringProperty(key: String, value: String) {
        Heap.addEventProperties(mapOf(key to value))
    }

    @JvmStatic
    fun setHeapCustomVariables(name: String, properties: Array<Pair<String, String>>) {
        screens += Screen(name, properties.toList())
    }

    @JvmStatic
    fun trackHeapTransaction(event: PurchaseEvent) {
        Heap.track(
            "transaction",
            listOfNotNull("amount" to event.amount, "currency" to event.currencyCode, event.label?.let { "label" to it }).toMap(),
        )
    }

    @JvmStatic
    fun startHeapScreen(name: String) {
        currentScreen = name
    }

    @JvmStatic
    fun endHeapScreen(name: String) {
        if (currentScreen == name) currentScreen = null
    }
}
