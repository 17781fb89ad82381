package app.scan.document

import D1.t_2
import D1.u_2

/**
 * Overwrites the same key on each call, so only the latest rectangle is kept.
 */
fun captureCoordinates(map: MutableMap<String, Any>): (t_2) -> Unit = { coordinates ->
        map["previewRect"] = u_2.b(coordinates)
    }
