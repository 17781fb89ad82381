package app.review

import D1.t_2

import M1.y_2

import N0.P_2

import V0.h1_2
import V0.m_2
import V0.p0_2
import V0.p_2
import V0.s0_2

import androidx.compose.ui.layout.c_2

import app.theme.asString
import app.ui.compose.alphaDimIfModifier

import t0.f_2

class AnimatedTopBarMoreContent(
    private val viewModel: ReviewViewModel,
    private val iconState: p0_2,
    private val expandedState: s0_2<Boolean>,
) : (f_2, m_2, Int) -> Unit {
    override fun invoke(
        visible: f_2,
        composer: m_2,
        changed: Int,
    ) {
        if (p_2.J()) {
            p_2.S(
                418808473,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView.<anonymous>.<anonymous>.<anonymous> (ReviewScreenView.kt:116)",
            )
        }
        // Any non-null session value counts as having barcodes, and that single flag drives both
        // the alpha modifier and the button's enabled state.
        val hasBarcodes =
            h1_2.b(
                viewModel.sessionState,
                null,
                composer,
                0x00000008,
                0x00000001,
            ).value != null
        val moreActionText =
            viewModel
                .configuration
                .topBarMoreButton
                .accessibilityDescription
                .asString(composer, 0x00000000)
        val modifierCompanion = androidx.compose.ui.e_2.a_5
        // Callbacks are remembered in the composer's slot table between recompositions
        composer.V(-1035623947)
        var positionedCallback = composer.D()
        val composerCompanion = m_2.a
        // Created only when the slot holds composerCompanion.a(), so later passes reuse the stored
        // setter.
        if (positionedCallback == composerCompanion.a()) {
            positionedCallback = CoordinatesIntSetter(iconState)
            composer.u(positionedCallback)
        }
        val onPositioned = positionedCallback as (t_2) -> Unit
        // Closes the group opened by composer.V(-1035623947); each V in this method has exactly
        // one matching P.
        composer.P()
        val iconSizeModifier = c_2.a(modifierCompanion, onPositioned)
        val visibleAlpha =
            iconSizeModifier.alphaDimIfModifier(
                hasBarcodes,
                0.0f,
                composer,
                0x00000006,
                0x00000002,
            )
        composer.V(-1035617954)
        val descriptionChanged = composer.U(moreActionText)
        var semanticsBlock = composer.D()
        // This slot is also rebuilt when composer.U reports a change, because
        // ContentDescriptionSemantics fixes its text at construction.
        if (descriptionChanged || semanticsBlock == composerCompanion.a()) {
            semanticsBlock = ContentDescriptionSemantics(moreActionText)
            composer.u(semanticsBlock)
        }
        val applySemantics = semanticsBlock as (y_2) -> Unit
        composer.P()
        val iconSemanticModifier =
            M1.o_2.d(
                visibleAlpha,
                false,
                applySemantics,
                1,
                null,
            )
        // Uses the same hasBarcodes as the alpha modifier, so both change together.
        val enabled = !hasBarcodes
        composer.V(-1035614145)
        var toggleAction = composer.D()
        // One stored instance stays correct because ToggleValueAction reads expandedState on every
        // call.
        if (toggleAction == composerCompanion.a()) {
            toggleAction = ToggleValueAction(expandedState)
            composer.u(toggleAction)
        }
        val onClick = toggleAction as () -> Unit
        composer.P()
        P_2.a(
            onClick,
            iconSemanticModifier,
            enabled,
            null,
            d1.c_2.d(
                1180717621,
                true,
                TopBarMoreIconContent(viewModel),
                composer,
                0x00000036,
            ),
            composer,
            0x00006006,
            0x00000008,
        )
        if (p_2.J()) {
            p_2.R()
        }
    }
}
