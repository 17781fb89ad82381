package app.ui.components

/**
 * The resting positions of a scanner's bottom sheet.
 */
public enum class SheetValue {
    Collapsed,
    Expanded,
}
