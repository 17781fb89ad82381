package app.ui.components

import N0.n0_2
import N0.o0_2
import V0.m_2
import V0.p_2

// Scaffold-related composable lambdas
object ScaffoldLambdas {

    val scaffoldLambda1: gg.q_2<o0_2, m_2, Int, Unit> =
        d1.c_2.b(
            199072827,
            false,
            object : gg.q_2<o0_2, m_2, Int, Unit> {
                override fun g(it: o0_2, composer: m_2, changed: Int) {
                    var dirty: Int
                    // When the caller left bits 1 to 3 at zero, U(it) fills the slot: 4 if it
                    // returns true, 2 if false.
                    if ((changed and 14) == 0) {
                        dirty = changed or if (composer.U(it)) 4 else 2
                    } else {
                        dirty = changed
                    }
                    // dirty and 91 equals 18 only when both slots hold 2 and bit 0 is clear. A 4
                    // from U(it) always runs n0_2.b.
                    if ((dirty and 91) != 18 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                199072827,
                                dirty,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroScaffoldKt.lambda-1.<anonymous> (GalleroScaffold.kt:332)"
                            )
                        }
                        // dirty and 14 forwards only the slot that belongs to it.
                        n0_2.b(it, null, null, composer, dirty and 14, 6)
                        if (p_2.J()) {
                            p_2.R()
                            return
                        }
                        return
                    }
                    composer.M()
                }
            }
        )
}
