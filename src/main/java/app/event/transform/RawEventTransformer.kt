/*
 * Returns a copy of the raw event whose element id and row index are both derived from its path.
 */
package app.event.transform

import app.event.RawEvent
import util.EventPaths

class RawEventTransformer {
    fun transform(rawEvent: RawEvent): RawEvent {
        return rawEvent.copy(
            elementId = EventPaths.elementId(rawEvent.path),
            rowIndex = EventPaths.rowIndex(rawEvent.path),
        )
    }
}
