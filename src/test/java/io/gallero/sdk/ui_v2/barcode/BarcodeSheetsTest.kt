/*
 * Tests the multiple and find-and-pick sheets two ways: through the full view in
 * BarcodeScreenTest.ViewScreen, and by composing MultipleBarcodesBottomSheet and
 * UpdateItemCountDialog on their own with hand-made items and callbacks that record what they
 * receive. Every helper idles the main looper after composing or clicking, so assertions see the
 * recomposed tree. Nodes are found by test tag through tagged, or by their texts plus an OnClick
 * action through find, and clicks invoke the OnClick lambda directly. Composed alone with a
 * default MultipleScanningMode, the sheet shows key-like texts such as sheetTitle, while the full
 * screen built from JSON shows words such as "Clear all".
 */
package io.gallero.sdk.ui_v2.barcode

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.host.ComposeScreenHost.find
import app.host.ComposeScreenHost.root
import app.host.ComposeScreenHost.texts
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import android.content.Intent
import app.host.ComposeScreenHost
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The barcode screen's mode sheets and dialogs, composed with their state directly (the mock camera's
 * frames don't reach the barcode screen under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeSheetsTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    /** The screen's view in a mode over the mock camera (the host's view screen), its sheet joined under the action bar. */
    private fun showScreen(useCase: JSONObject): () -> SemanticsNode {
        val dart = ComposeScreenHost.start()
        val configuration = JSONObject().put("useCase", useCase)
        val intent = Intent(dart.activity, BarcodeScreenTest.ViewScreen::class.java).putExtra("configuration", configuration.toString())
        val screen = Robolectric.buildActivity(BarcodeScreenTest.ViewScreen::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return { root(screen.window.decorView) }
    }

    @Test
    fun theMultipleModeScreenShowsItsEmptySheet() {
        val root = showScreen(JSONObject().put("_type", "MultipleScanningMode"))()
        // With no barcodes, the full screen's sheet already shows its title bar, the zero count
        // and the empty placeholder with its start button.
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Clear all", "0 items", "Submit", "No barcodes here!", "Start scanning")))
    }

    @Test
    fun theFindAndPickScreenListsItsExpectedBarcodesAndItsCountOpensTheCountDialog() {
        // One expected barcode with count 2 and a subtitle pattern holding two %d placeholders;
        // with nothing picked yet the list fills it as "0/2 added", 0 first and the expected 2
        // second.
        val useCase = JSONObject().put("_type", "FindAndPickScanningMode")
            .put("expectedBarcodes", JSONArray().put(JSONObject().put("barcodeValue", "4006381333931").put("title", "Milk").put("count", 2)))
            .put("sheetContent", JSONObject().put("manualCountChangeEnabled", true).put("barcodeItemSubtitle", JSONObject().put("text", "%d/%d added")))
        val screen = showScreen(useCase)
        val list = screen()
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Milk", "0/2 added")))
        // With manualCountChangeEnabled true, the item's count "0" is clickable, and clicking it
        // opens the count dialog checked just below.
        click(find(list) { texts(it) == listOf("0") && SemanticsActions.OnClick in it.config }!!)
        val root = screen()
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Update count", "Cancel", "Update")))
    }
    private fun show(content: @Composable () -> Unit): SemanticsNode {
        // A plain ComponentActivity hosts the composable with no barcode screen around it, so only
        // the given state and callbacks drive it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        shadowOf(Looper.getMainLooper()).idle()
        return root(activity.window.decorView)
    }

    /**
     * The !! fails the test when no node carries the tag.
     */
    private fun tagged(root: SemanticsNode, tag: String) =
        find(root) { it.config.getOrNull(SemanticsProperties.TestTag) == tag }!!

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun multipleModeSheetListsAScannedItemAndItsButtonsReachTheModel() {
        val clicks = mutableListOf<String>()
        // One scanned item with count 2; its title and subtitle are the texts looked for under the
        // item list below.
        val item = BarcodeFormattedData(uuid = "u1", title = "4006381333931", subtitle = "EAN_13", count = 2)
        val root = show {
            MultipleBarcodesBottomSheet(
                config = MultipleScanningMode(),
                items = listOf(item),
                selectedCount = 1,
                isBottomBarScrolling = false,
                isNavBarScrolling = true,
                onStartScanning = { clicks += "start" },
                onClearClick = { clicks += "clear" },
                onSubmitClick = { clicks += "submit" },
                onItemDelete = { clicks += "delete $it" },
                onCounterPlus = { clicks += "plus $it" },
                onCounterMinus = { clicks += "minus $it" },
                onCounterManual = { clicks += "manual $it" },
            )
        }
        // The item's texts must appear under the SHEET_BARCODE_ITEM_LIST node, not merely
        // somewhere on the sheet.
        val texts = texts(tagged(root, "SHEET_BARCODE_ITEM_LIST"))
        assertTrue(texts.toString(), texts.containsAll(listOf("4006381333931", "EAN_13")))
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("sheetTitle", "sheetClearAllButton", "sheetSubmitButton")))
        // Clear is clicked before submit, and the recorded list must then be exactly clear,
        // submit: each tag reaches its own callback once and no plus, minus, delete or start
        // callback fires.
        click(tagged(root, "CLEAN_BUTTON"))
        click(tagged(root, "SUBMIT_BUTTON"))
        assertEquals(listOf("clear", "submit"), clicks)
    }

    @Test
    fun anEmptyMultipleModeSheetShowsThePlaceholderAndItsStartButton() {
        var started = false
        val root = show {
            MultipleBarcodesBottomSheet(
                config = MultipleScanningMode(),
                items = emptyList(),
                selectedCount = 0,
                isBottomBarScrolling = false,
                isNavBarScrolling = false,
                onStartScanning = { started = true },
                onClearClick = {},
                onSubmitClick = {},
                onItemDelete = {},
                onCounterPlus = {},
                onCounterMinus = {},
                onCounterManual = {},
            )
        }
        // With no items the list node is absent altogether, not merely empty.
        assertEquals(null, find(root) { it.config.getOrNull(SemanticsProperties.TestTag) == "SHEET_BARCODE_ITEM_LIST" })
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("sheetPlaceholderTitle", "sheetPlaceholderSubtitle")))
        // The start button is the clickable node whose only text is the placeholder's start label;
        // clicking it must call onStartScanning.
        click(find(root) { texts(it) == listOf("sheetStartScanningButton") && SemanticsActions.OnClick in it.config }!!)
        assertTrue(started)
    }

    @Test
    fun theCountDialogPassesOnlyACountWithinTheItemsMaximum() {
        val updates = mutableListOf<Int>()
        val root = show {
            UpdateItemCountDialog(
                dialog = MultipleScanningMode().manualCountEditDialog,
                data = ManualEditDialogData("u1", count = 3, maxCount = 10),
                onCancelClick = {},
                onUpdateClick = { updates += it },
            )
        }
        // The count field is the node that accepts SetText; the update button is found once and
        // clicked after each edit.
        val field = find(root) { SemanticsActions.SetText in it.config }!!
        val update = find(root) { texts(it) == listOf("manualCountEditDialogUpdateButton") && SemanticsActions.OnClick in it.config }!!
        // 12 exceeds the maxCount of 10, so this Update passes nothing on; each edit is idled so
        // the field recomposes before Update is clicked.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("12"))
        shadowOf(Looper.getMainLooper()).idle()
        click(update)
        // 7 lies within 3's maximum of 10, so this Update reaches onUpdateClick, leaving exactly
        // [7].
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("7"))
        shadowOf(Looper.getMainLooper()).idle()
        click(update)
        assertEquals(listOf(7), updates)
    }
}
