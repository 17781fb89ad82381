package camera

/** What a scanner view reports to its host when it ends or is dismissed. */
interface DetectedItem
