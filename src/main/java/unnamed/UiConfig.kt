/*
 * Root JSON shape ConfigParser reads; each null section is skipped.
 */
package unnamed

data class UiConfig(
    val toolbar: ToolbarConfig?,
    val label: LabelConfig?,
    val buttons: ButtonsConfig?,
    val textBox: TextBoxConfig?
)
