package app.review

import N0.Q_2

import O0.b_2

import V0.m_2
import V0.p_2

class TopBarMoreIconContent(
    private val viewModel: ReviewViewModel,
) : (m_2, Int) -> Unit {
    override fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        // The mask 0xb keeps the low bits of changed; when they equal 2 and composer.k() is true,
        // composer.M() runs and the icon is not emitted.
        if ((changed and 0x0000000b) == 0x00000002 &&
            composer.k()
        ) {
            composer.M()
            return
        }
        // p_2.S here and p_2.R below sit under the same p_2.J() check, so keep the two matched.
        if (p_2.J()) {
            p_2.S(
                1180717621,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReviewScreenView.kt:128)",
            )
        }
        Q_2.b(
            Q0.e_2.a(
                b_2.a_2.a,
            ),
            "",
            null,
            viewModel
                .configuration
                .topBarMoreButton
                .color
                .colorOrPalette(composer, 0x00000000),
            composer,
            0x00000030,
            0x00000004,
        )
        if (p_2.J()) {
            p_2.R()
        }
    }
}
