/*
 * Selects the palette's sbColorOutline, for callers that take a palette-to-color function.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

object PaletteOutlineColorSelector : Function1<Palette, GalleroColor> {
    override fun invoke(palette: Palette): GalleroColor = palette.sbColorOutline
}
