package app.ui.components

import A0.X_2
import V0.J0_2
import V0.m_2
import V0.p_2

fun navBarSpacer(composer: m_2, changed: Int) {
    val current = composer.i(890947910)
    // Any nonzero changed runs the body. Re-invocation passes changed or 1, so that path never
    // reaches M().
    if (changed != 0 || !current.k()) {
        if (p_2.J()) {
            p_2.S(
                890947910,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.common.components.NavBarSpacer (NavBarSpacer.kt:9)"
            )
        }
        X_2.a(
            androidx.compose.foundation.layout.g_2.h(
                androidx.compose.foundation.layout.g_2.i(
                    androidx.compose.ui.e_2.a_5,
                    getSaveAreaPadding(
                        false,
                        false,
                        false,
                        false,
                        current,
                        0,
                        15
                    ).a()
                ),
                0.0f,
                1,
                null
            ),
            current,
            0
        )
        if (p_2.J()) {
            p_2.R()
        }
    } else {
        current.M()
    }
    // Registers a re-invocation with bit 0 set. Nothing is registered when m() returns null.
    val updateHolder = current.m()
    if (updateHolder != null) {
        updateHolder.a { innerComposer, _ ->
            navBarSpacer(innerComposer, J0_2.a(changed or 1))
        }
    }
}
