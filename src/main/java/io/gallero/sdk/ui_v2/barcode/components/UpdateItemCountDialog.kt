/*
 * Renders a dialog body for editing an item count, with an optional title and info line, a numeric
 * field prefilled with `data.count`, a divider, and Cancel and Update buttons. Each edit is
 * checked against `inputRegex` and `data.maxCount`, and the result is stored in an error flag that
 * marks the field and disables Update. Both the keyboard Done action and the Update button check
 * the text again before they pass the parsed number to `onUpdateClick`. When the dialog enters
 * composition, the field requests focus, then the keyboard is shown; gaining focus selects the
 * whole text so the first digit typed replaces the count.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.components.GalleroButton
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import kotlinx.coroutines.delay
import app.ui.compose.resolveStyledText
import app.theme.LocalTheme
import app.theme.withTextStyleShadow

/**
 * Accepts one to six digits with no leading zero, so "120" matches while "", "0", "007" and "-3"
 * do not; the six-digit cap keeps `toInt()` within Int range.
 */
private val inputRegex = "^[1-9][0-9]{0,5}$".toRegex()

@Composable
fun UpdateItemCountDialog(
    dialog: ManualCountEditDialog,
    data: ManualEditDialogData,
    onCancelClick: () -> Unit,
    onUpdateClick: (Int) -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        // Both states are remembered without keys, so they are seeded once from `data` and keep
        // their values across recompositions. The error flag starts false whatever the initial
        // count is, and it is only recomputed by edits or by the clear button.
        val isError = remember { mutableStateOf(false) }
        val textState = remember { mutableStateOf(TextFieldValue(data.count.toString())) }
        // The same color draws the divider below the field and the field's borders.
        val dialogColor = dialog.dividerColor.colorOrPalette()

        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (dialog.title.visible) {
                Text(
                    text = dialog.title.resolveStyledText(),
                    style = withTextStyleShadow(
                        LocalTheme.current.typography.title,
                        dialog.title
                    ),
                    color = dialog.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(6.dp))
            }

            if (dialog.info.visible) {
                Text(
                    text = dialog.info.resolveStyledText(),
                    style = withTextStyleShadow(
                        LocalTheme.current.typography.body,
                        dialog.info
                    ),
                    color = dialog.info.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(Modifier.height(6.dp))
            }

            // Focus the input and show the keyboard shortly after the dialog appears
            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current
            // Keyed on a remembered requester, so this runs once each time the dialog enters
            // composition. Focus is requested first, and the keyboard is shown 100 ms later.
            LaunchedEffect(focusRequester) {
                focusRequester.requestFocus()
                delay(100)
                keyboardController?.show()
            }

            OutlinedTextField(
                value = textState.value,
                onValueChange = {
                    isError.value = if (inputRegex.matches(it.text)) {
                        // The regex has already ruled out blank, zero and negative text, so in
                        // practice this flags only values above `maxCount`. For example, with
                        // `maxCount` 9, "12" sets the error and "7" clears it. Text that fails the
                        // regex, such as an empty field after deleting, is always an error.
                        it.text.isNotBlank() && (it.text.toInt() < 0 || it.text.toInt() > data.maxCount)
                    } else true
                    textState.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Selecting from 0 to the text length on focus gain means typing
                        // overwrites the prefilled count instead of appending to it.
                        if (it.isFocused) {
                            textState.value = textState.value.copy(
                                selection = TextRange(0, textState.value.text.length)
                            )
                        }
                    },
                isError = isError.value,
                trailingIcon = {
                    if (textState.value.text.isNotEmpty() && dialog.clearTextButton.visible) {
                        // The clear button sets the error directly along with the empty text,
                        // because empty text fails the regex and must keep Update disabled.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .clickable {
                                    isError.value = true
                                    textState.value = TextFieldValue("")
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                                tint = dialog.clearTextButton.color.colorOrPalette()
                            )
                        }
                    }
                },
                singleLine = true,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    if (inputRegex.matches(textState.value.text) && textState.value.text.isNotBlank() &&
                        (textState.value.text.toInt() in 0..data.maxCount)) {
                        // Invalid text makes Done do nothing, and the dialog stays open with the
                        // field in its error state.
                        onUpdateClick(textState.value.text.toInt())
                    }
                }),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = dialog.title.color.colorOrPalette(),
                    focusedBorderColor = dialogColor,
                    unfocusedBorderColor = dialogColor.copy(alpha = dialogColor.alpha * 0.9f)
                )
            )
        }

        // A 1 dp full-width line in the dialog color separates the input area from the buttons.
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(dialogColor))

        Column(Modifier.padding(16.dp)) {
            // `weight(1f)` on both buttons splits the row evenly around the 8 dp gap.
            Row(Modifier.fillMaxWidth()) {
                GalleroButton(
                    modifier = Modifier.weight(1f).height(48.dp),
                    dialog.cancelButton,
                    onClick = onCancelClick
                )
                Spacer(Modifier.width(8.dp))
                GalleroButton(
                    modifier = Modifier.weight(1f).height(48.dp),
                    dialog.updateButton,
                    enabled = !isError.value,
                    onClick = {
                        if (inputRegex.matches(textState.value.text) && textState.value.text.isNotBlank()) {
                            // With `maxCount` 9, the text "9" passes and calls `onUpdateClick(9)`,
                            // while "10" is ignored even if the button is enabled.
                            if (textState.value.text.toInt() in 0..data.maxCount) {
                                onUpdateClick(textState.value.text.toInt())
                            }
                        }
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun UpdateItemCountDialogPreview() {
    // The preview uses the default `MultipleScanningMode` configuration so its dialog styling
    // appears as shipped.
    val configuration = MultipleScanningMode()

    Box(
        Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        Box(
            Modifier
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(configuration.manualCountEditDialog.sheetColor.colorOrPalette())
        ) {
            // Empty callbacks make both buttons inert in the preview, and the surrounding rounded
            // box supplies the sheet background that the dialog itself does not draw.
            UpdateItemCountDialog(
                configuration.manualCountEditDialog, ManualEditDialogData("", 7, 9),
                {}, {}
            )
        }
    }
}
