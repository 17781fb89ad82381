package app.ui.components

import F0.g_2
import N0.F0_2
import N0.s0_2
import O1.V_2
import V0.J0_2
import V0.m_2
import V0.p_2
import Z1.j_2
import Z1.t_2
import a2.h_2
import androidx.compose.ui.e_2
import app.theme.LocalTheme
import app.theme.UiTheme
import app.theme.withTextStyleShadow
import app.ui.compose.resolveStyledText
import o1.j2_2
import v0.i_2
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Each parameter owns a 3-bit slot in changed and dirty: modifier 14, visible 112, background 896,
 * text 7168, applySafeArea 57344, shape 458752. Bits 1, 2, 4, 8, 16 and 32 of defaults mark those
 * six parameters, in that order, as left to their defaults.
 */
fun cameraHint(
    modifier: e_2?,
    visible: Boolean,
    background: BackgroundStyle,
    text: StyledText,
    applySafeArea: Boolean,
    shape: j2_2?,
    composer: m_2,
    changed: Int,
    defaults: Int
) {
    var modifier: e_2? = modifier
    var applySafeArea: Boolean = applySafeArea
    var shape: j2_2? = shape
    val current = composer.i(1533901099)
    val modifierDefault = defaults and 1
    var dirty: Int
    // A defaulted slot is filled with 6. An open slot, zero in changed, gets 4 when U or b returns
    // true and 2 otherwise.
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 14) == 0) {
        dirty = changed or if (current.U(modifier)) 4 else 2
    } else {
        dirty = changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (current.b(visible)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (current.U(background)) 256 else 128
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 3072
    } else if ((changed and 7168) == 0) {
        dirty = dirty or if (current.U(text)) 2048 else 1024
    }
    if ((defaults and 16) != 0) {
        dirty = dirty or 24576
    } else if ((57344 and changed) == 0) {
        dirty = dirty or if (current.b(applySafeArea)) 16384 else 8192
    }
    // While shape is defaulted its slot stays 65536, because the value is chosen below rather than
    // passed in.
    if ((458752 and changed) == 0) {
        dirty = dirty or if ((defaults and 32) == 0 && current.U(shape)) 131072 else 65536
    }
    // The mask keeps bit 0 and the outer bits of each slot. It equals 74898 only when every slot
    // holds 2 or 6 and bit 0 is clear, so a re-invocation, which sets bit 0, never skips.
    if ((374491 and dirty) == 74898 && current.k()) {
        current.M()
    } else {
        current.I()
        // Defaults are resolved on a first call, with bit 0 clear, or when O() is true. Otherwise
        // the values passed in are kept.
        if ((changed and 1) == 0 || current.O()) {
            if (modifierDefault != 0) {
                modifier = e_2.a_5
            }
            if ((defaults and 16) != 0) {
                applySafeArea = false
            }
            if ((defaults and 32) != 0) {
                // Once the 4f default is chosen the shape slot is cleared, so the 65536 set above
                // is not forwarded to s0_2.a. The else branch clears it too.
                shape = g_2.c(h_2.p(4f))
                dirty = dirty and 458752.inv()
            }
        } else {
            current.M()
            if ((defaults and 32) != 0) {
                dirty = dirty and 458752.inv()
            }
        }
        current.x()
        if (p_2.J()) {
            p_2.S(
                1533901099,
                dirty,
                -1,
                "io.gallero.sdk.ui_v2.common.components.GalleroCameraHint (GalleroCameraHint.kt:32)"
            )
        }
        // With visible false nothing is drawn, but the re-invocation below is still registered.
        if (visible) {
            // Moves text's slot down to bits 1 to 3, for example 2048 shr 9 and 14 gives 4.
            val resolveStyledText = resolveStyledText(text, current, dirty shr 9 and 14)
            // The 24 goes only into the second of the four values given to g_2.t.
            val modifier2 =
                M1.o_2
                    .c(
                        l1.h_2.a(
                            androidx.compose.foundation.layout.g_2.t(modifier, 0.0f, h_2.p(24f), 0.0f, 0.0f, 13, null),
                            shape
                        ),
                        true,
                        CameraHintSemantics
                    )
            val color =
                background.fillColor.colorOrPalette_WaAFU9c(
                    current,
                    0
                )

            // Two V calls open here. Each P below closes one, innermost first.
            current.V(-1276050656)
            current.V(-1276050687)
            // A border needs a positive strokeWidth and a strokeColor that is not transparent. A
            // zero or negative width gives a null border.
            val hasStroke =
                background.strokeWidth > 0.0 && !background.strokeColor.isTransparent(
                    current,
                    0
                )
            current.P()
            val strokeColor =
                if (hasStroke) i_2.a(
                    h_2.p(background.strokeWidth.toFloat()),
                    background.strokeColor.colorOrPalette_WaAFU9c(current, 0)
                ) else null
            current.P()
            // Copied into vals so the content lambda keeps the values resolved above.
            val shape2 = shape
            val applySafeArea2 = applySafeArea

            // The shape slot moves to bits 4 to 6 for s0_2.a, for example 131072 shr 12 and 112
            // gives 32.
            s0_2.a(
                modifier2,
                shape2,
                color,
                0L,
                strokeColor,
                0.0f,
                d1.c_2.d(1226874178, true, object : gg.p_2<m_2, Int, Unit> {

                    override fun invoke(
                        composer: m_2,
                        changed: Int
                    ) {
                        // Skips only when changed and 11 equals 2, as with 2 or 6.
                        if ((changed and 11) == 2 && composer.k()) {
                            composer.M()
                        } else {
                            if (p_2.J()) {
                                p_2.S(
                                    1226874178,
                                    changed,
                                    -1,
                                    "io.gallero.sdk.ui_v2.common.components.GalleroCameraHint.<anonymous> (GalleroCameraHint.kt:44)"
                                )
                            }
                            // Only text.visible gates the label. The surface is still drawn with
                            // its fill and border.
                            if (text.visible) {
                                val modifier: e_2 = e_2.a_5
                                composer.V(-1396106355)
                                // The V and P pair around this choice stays balanced whichever
                                // branch runs.
                                val modifier2: e_2 = if (applySafeArea2) {
                                    safeContentArea(
                                        modifier,
                                        false,
                                        false,
                                        false,
                                        false,
                                        composer,
                                        438,
                                        12
                                    )
                                } else {
                                    modifier
                                }
                                composer.P()
                                // Both insets grow with strokeWidth. A 2.0 stroke gives 10 and 6.
                                val modifier3 =
                                    androidx.compose.foundation.layout.g_2.y(
                                        androidx.compose.foundation.layout.f_2.j(
                                            modifier.d(modifier2),
                                            h_2.p(h_2.p(background.strokeWidth.toFloat()) + h_2.p(8f)),
                                            h_2.p(h_2.p(background.strokeWidth.toFloat()) + h_2.p(4f))
                                        ),
                                        h1.c_2.a.h(),
                                        false,
                                        2,
                                        null
                                    )
                                val textAlign =
                                    j_2.b.a()
                                val overflow =
                                    t_2.b.b()
                                val style =
                                    withTextStyleShadow(
                                        V_2.c(
                                            (composer.B(
                                                LocalTheme
                                            ) as UiTheme).typography.b(),
                                            text.color.colorOrPalette_WaAFU9c(
                                                composer,
                                                0
                                            ),
                                            0L,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            0L,
                                            null,
                                            null,
                                            null,
                                            0L,
                                            null,
                                            null,
                                            null,
                                            0,
                                            0,
                                            0L,
                                            null,
                                            null,
                                            null,
                                            0,
                                            0,
                                            null,
                                            16777214,
                                            null
                                        ),
                                        text,
                                        composer,
                                        0
                                    )
                                F0_2.b(
                                    resolveStyledText,
                                    modifier3,
                                    0L,
                                    0L,
                                    null,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    j_2.h(textAlign),
                                    0L,
                                    overflow,
                                    false,
                                    0,
                                    0,
                                    null,
                                    style,
                                    composer,
                                    0,
                                    48,
                                    62972
                                )
                            }
                            if (p_2.J()) {
                                p_2.R()
                            }
                        }
                    }
                }, current, 54),
                current,
                dirty shr 12 and 112 or 1572864,
                40
            )
        }
        if (p_2.J()) {
            p_2.R()
        }
    }
    val updateHolder = current.m()
    if (updateHolder != null) {
        // Captures the resolved modifier, applySafeArea and shape, so a re-invocation that skips
        // default resolution still uses them. defaults is passed on unchanged.
        val modifier2 = modifier
        val applySafeArea2 = applySafeArea
        val shape2 = shape
        updateHolder.a { innerComposer, _ ->
            cameraHint(
                modifier2,
                visible,
                background,
                text,
                applySafeArea2,
                shape2,
                innerComposer,
                J0_2.a(changed or 1),
                defaults
            )
        }
    }
}
