package app.detection

/** Why a screen closes without a result, as its view reports it to the Activity: the scanner views' [camera.DetectedItem]. */
typealias DetectedItem = camera.DetectedItem
