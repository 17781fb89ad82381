package app.events

import camera.DetectedItem

/** The frame handler reported an error instead of a result (the licence refusal). */
data object ErrorEvent : DetectedItem
