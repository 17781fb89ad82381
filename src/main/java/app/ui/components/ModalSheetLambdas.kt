package app.ui.components

import V0.m_2
import V0.p_2

// Modal bottom sheet composable lambdas
object ModalSheetLambdas {
    /**
     * Emits nothing. The body only makes the paired p_2 calls under key 1955461572.
     */
    val modalSheetLambda1: gg.p_2<m_2, Int, Unit> =
        d1.c_2.b(
            1955461572,
            false,
            object : gg.p_2<m_2, Int, Unit> {
                override fun invoke(composer: m_2, changed: Int) {
                    // Reaches composer.M() only when changed and 11 equals 2, as with 2 or 6. An
                    // odd changed always takes the first branch.
                    if ((changed and 11) != 2 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                1955461572,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroModalBottomSheetDialogKt.lambda-1.<anonymous> (GalleroModalBottomSheetDialog.kt:97)"
                            )
                        }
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

    /**
     * Same as modalSheetLambda1 under key 1922149978, with the same mask-11 skip rule.
     */
    val modalSheetLambda2: gg.p_2<m_2, Int, Unit> =
        d1.c_2.b(
            1922149978,
            false,
            object : gg.p_2<m_2, Int, Unit> {
                override fun invoke(composer: m_2, changed: Int) {
                    if ((changed and 11) != 2 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                1922149978,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroModalBottomSheetDialogKt.lambda-2.<anonymous> (GalleroModalBottomSheetDialog.kt:116)"
                            )
                        }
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
