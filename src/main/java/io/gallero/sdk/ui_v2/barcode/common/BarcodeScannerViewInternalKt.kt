/*
 * Renders the barcode scanner screen inside a theme built from its configuration and wires the
 * screen's back handling and bottom sheet to a shared view model. BarcodeScannerViewInternal reads
 * the configuration once, turns its localization object into a field-name-to-text map by
 * reflection, and provides both through the theme local. ComposableContent then keeps the view
 * model's cameraHovered flag in line with the sheet state and routes back presses through
 * viewModel.goBack(). The private preview functions build configurations for single and multiple
 * scanning modes with different sheet heights and finder styles.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode as LocalHapticsCompat
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import kotlinx.coroutines.launch
import app.ui.compose.keepScreenOn
import scannerflow.ScanCancelled as ScreenClosed
import sheet.rememberScannerSheetState
import app.theme.LocalTheme as LocalScanbotTheme
import app.theme.LocalizedStrings
import app.theme.GalleroTheme

/**
 * Main composable function that represents the Barcode Scanner screen internal.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param showPermissionRequest Whether to show the permission request UI.
 * @param onBack Callback to be invoked when the back button is pressed.
 * @param viewModel The view model associated with the barcode scanner screen.
 */
@Composable
internal fun BarcodeScannerViewInternal(
    modifier: Modifier = Modifier.fillMaxSize(),
    showPermissionRequest: Boolean = true,
    onBack: (ScreenClosed) -> Unit = {},
    viewModel: BaseBarcodeViewModel,
) {
    // Captured only on first composition, so later changes to viewModel.configuration are not
    // picked up here; the keepScreenOn modifier below reads viewModel.configuration directly
    // instead.
    val configuration = remember { viewModel.configuration }

    // Reflection runs once per composition instance because of remember, not on every
    // recomposition.
    val localizedStrings = remember { mappedStrings(configuration.localization) }

    CompositionLocalProvider(
        LocalScanbotTheme provides GalleroTheme(
            palette = configuration.palette,
            localization = LocalizedStrings(localizedStrings)
        ),
    ) {
        ComposableContent(
            modifier = modifier,
            requestPermission = showPermissionRequest,
            configuration = configuration,
            onBack = onBack,
            viewModel = viewModel,
        )
    }
}

/**
 * Scanner content rendered inside the scanner theme.
 */
@Composable
private fun ComposableContent(
    modifier: Modifier,
    requestPermission: Boolean,
    configuration: BarcodeScannerScreenConfiguration,
    onBack: (ScreenClosed) -> Unit,
    viewModel: BaseBarcodeViewModel,
) {
    val context = LocalContext.current

    // This reads Compose's inspection-mode local under an alias; it is true when rendered by a
    // preview tool, and its value is passed on as skipPermissionCheck.
    val hapticsEnabled = LocalHapticsCompat.current

    BoxWithConstraints(modifier = modifier.keepScreenOn(viewModel.configuration.keepScreenOn)) {
        val scope = rememberCoroutineScope()
        val sheetState = rememberScannerSheetState()

        // The camera counts as covered while the sheet is expanded
        LaunchedEffect(sheetState.isExpanded) {
            // The effect restarts on every change of isExpanded, so cameraHovered always ends up
            // holding the latest expanded state.
            viewModel.cameraHovered.value = sheetState.isExpanded
        }

        // Back press first collapses an expanded sheet, otherwise closes the screen
        BackHandler {
            // When goBack() returns false the press is still consumed by this handler, and neither
            // the sheet nor the screen reacts.
            if (viewModel.goBack()) {
                if (sheetState.isExpanded) {
                    // collapse() is a suspending animation, so it runs in the remembered scope
                    // rather than in the callback itself.
                    scope.launch { sheetState.collapse() }
                } else {
                    onBack(ScreenClosed)
                }
            }
        }

        // The call returns a function that is then invoked with this BoxWithConstraints scope as
        // its argument, giving the content access to the available constraints.
        BarcodeScannerViewInternalContent(
            enabled = requestPermission,
            configuration = configuration,
            skipPermissionCheck = hapticsEnabled,
            model = viewModel,
            modifier = Modifier,
            onClose = { onBack(ScreenClosed) },
            context = context,
        )(this)
    }
}

@Composable
private fun PreviewSingleMode() {
    val defaultConfiguration = BarcodeScannerScreenConfiguration()
    // A 1:2 ratio makes the finder twice as tall as it is wide.
    defaultConfiguration.viewFinder.aspectRatio = AspectRatio(1.0, 2.0)
    BarcodeScannerViewInternal(
        viewModel = BarcodeScannerScreenViewModel(
            configuration = defaultConfiguration
        )
    )
}

@Composable
private fun PreviewSamsungFoldSingle() {
    // Uses the default configuration unchanged, unlike the other previews.
    val defaultConfiguration = BarcodeScannerScreenConfiguration()
    BarcodeScannerViewInternal(
        viewModel = BarcodeScannerScreenViewModel(
            configuration = defaultConfiguration
        )
    )
}

@Composable
private fun PreviewSamsungFoldMultiple() {
    val defaultConfiguration = remember {
        val configuration = BarcodeScannerScreenConfiguration()
        // LARGE collapsed height combined with a stroked finder style, the only preview here that
        // uses that style.
        configuration.useCase = MultipleScanningMode().apply {
            sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
        }
        configuration.viewFinder.style = FinderStrokedStyle().apply {
            cornerRadius = 4.0
            strokeWidth = 5.0
        }
        configuration.viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        configuration
    }
    BarcodeScannerViewInternal(
        viewModel = BarcodeScannerScreenViewModel(
            configuration = defaultConfiguration
        )
    )
}

@Composable
private fun PreviewSamsungFoldMultipleSmallSheet() {
    val defaultConfiguration = remember {
        val configuration = BarcodeScannerScreenConfiguration()
        // Same setup as the LARGE variant but with a SMALL collapsed sheet and a cornered finder.
        configuration.useCase = MultipleScanningMode().apply {
            sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
        }
        configuration.viewFinder.style = FinderCorneredStyle().apply {
            cornerRadius = 4.0
            strokeWidth = 5.0
        }
        configuration.viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        configuration
    }
    BarcodeScannerViewInternal(
        viewModel = BarcodeScannerScreenViewModel(
            configuration = defaultConfiguration
        )
    )
}

@Composable
private fun PreviewMultipleModeLargeSheet() {
    val defaultConfiguration = remember {
        val configuration = BarcodeScannerScreenConfiguration()
        configuration.useCase = MultipleScanningMode().apply {
            sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
        }
        // Both multiple-mode previews below share corner radius 4.0, stroke width 5.0 and a square
        // 1:1 finder, differing only in collapsed sheet height.
        configuration.viewFinder.style = FinderCorneredStyle().apply {
            cornerRadius = 4.0
            strokeWidth = 5.0
        }
        configuration.viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        configuration
    }

    BarcodeScannerViewInternal(
        viewModel = BarcodeScannerScreenViewModel(
            configuration = defaultConfiguration
        )
    )
}

@Composable
private fun PreviewMultipleModeSmallSheet() {
    val defaultConfiguration = remember {
        val configuration = BarcodeScannerScreenConfiguration()
        configuration.useCase = MultipleScanningMode().apply {
            sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
        }
        configuration.viewFinder.style = FinderCorneredStyle().apply {
            cornerRadius = 4.0
            strokeWidth = 5.0
        }
        configuration.viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        configuration
    }

    BarcodeScannerViewInternal(
        viewModel = BarcodeScannerScreenViewModel(
            configuration = defaultConfiguration
        )
    )
}

// Maps every String field of the localization to its value, keyed by field name
private fun mappedStrings(barcodeTextLocalization: BarcodeTextLocalization): Map<String, String> {
    // Only fields declared directly on BarcodeTextLocalization are read, not inherited ones; field
    // names are unique within one class, so toMap never drops a duplicate key.
    return BarcodeTextLocalization::class.java.declaredFields.mapNotNull { field ->
        field.isAccessible = true
        // Non-String fields yield null and are removed by mapNotNull; each String field read must
        // hold a non-null value, since the cast to String fails on null.
        val entry = if (field.type == String::class.java) {
            field.name to field.get(barcodeTextLocalization) as String
        } else null
        // Access is turned off again after reading, so the shared Field objects are left
        // non-accessible.
        field.isAccessible = false
        entry
    }.toMap()
}
