package app.ui.components

import A0.U_2
import V0.m_2
import V0.p_2
import a2.h_2
import o1.z0_2

// TopBar-related composable lambdas
object CommonTopBarLambdas {

    /**
     * Emits nothing: apart from the paired p_2 calls the body has no content, under key
     * -157697681.
     */
    val topBarLambda1: gg.q_2<U_2, m_2, Int, Unit> =
        d1.c_2.b(
            -157697681,
            false,
            object :
                gg.q_2<U_2, m_2, Int, Unit> {
                override fun g(
                    object_Center: U_2,
                    composer: m_2,
                    changed: Int
                )  {
                    // Skips only when changed and 81 equals 16, meaning bit 4 is set and bits 0
                    // and 6 are clear, as with 16 or 48. The object_Center argument is never read,
                    // so its bits 1 to 3 are not tested.
                    if ((changed and 81) != 16 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                -157697681,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroCommonTopBarKt.lambda-1.<anonymous> (GalleroCommonTopBar.kt:57)"
                            )
                        }
                        // Both paths return here. R is called only when J() was true, the same
                        // condition that guarded S above.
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
     * Same as topBarLambda1 under key 1852438151, and it also emits nothing.
     */
    val topBarLambda2: gg.q_2<U_2, m_2, Int, Unit> =
        d1.c_2.b(
            1852438151,
            false,
            object :
                gg.q_2<U_2, m_2, Int, Unit> {
                override fun g(
                    object_Center: U_2,
                    composer: m_2,
                    changed: Int
                )  {
                    // Same skip rule: changed and 81 must equal 16 before composer.M() is reached.
                    if ((changed and 81) != 16 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                1852438151,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroCommonTopBarKt.lambda-2.<anonymous> (GalleroCommonTopBar.kt:108)"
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

    // Draws a 24dp square with a solid background colour
    val topBarLambda3: gg.q_2<U_2, m_2, Int, Unit> =
        d1.c_2.b(
            104823628,
            false,
            object :
                gg.q_2<U_2, m_2, Int, Unit> {
                override fun g(
                    object_Center: U_2,
                    composer: m_2,
                    changed: Int
                )  {
                    // Any changed value with bit 0 set, or with bit 4 clear, always redraws the
                    // square.
                    if ((changed and 81) != 16 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                104823628,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroCommonTopBarKt.lambda-3.<anonymous> (GalleroCommonTopBar.kt:271)"
                            )
                        }
                        // The 24 passes through h_2.p before the z0_2 colour is layered on. The
                        // trailing 6 is the changed value given to A0.f_2.a.
                        A0.f_2.a(
                            androidx.compose.foundation.a_2.d(
                                androidx.compose.foundation.layout.g_2.p(androidx.compose.ui.e_2.a_5, h_2.p(24f)),
                                z0_2.b.b(),
                                null,
                                2,
                                null
                            ),
                            composer,
                            6
                        )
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
