/*
 * A selector lambda that reads sbColorSurfaceLow from the receiving Palette.
 */
package app.scan.document

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

val surfaceLow: Palette.() -> GalleroColor = { sbColorSurfaceLow }
