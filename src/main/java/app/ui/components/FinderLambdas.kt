package app.ui.components

import V0.m_2
import V0.p_2

// Finder-related composable lambdas
object FinderLambdas {

    /**
     * Emits nothing. The a2.p_2 argument is never read, which is why mask 81 leaves its bits 1 to
     * 3 unchecked.
     */
    val finderLambda1: gg.q_2<a2.p_2, m_2, Int, Unit> =
        d1.c_2.b(
            -1038166400,
            false,
            object :
                gg.q_2<a2.p_2, m_2, Int, Unit> {
                override fun g(
                    it: a2.p_2,
                    composer: m_2,
                    changed: Int
                ) {
                    // Skips only if changed and 81 equals 16: bit 4 set and bits 0 and 6 clear, as
                    // with 16 or 48. Any odd changed always runs the body.
                    if ((changed and 81) != 16 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                -1038166400,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroFinderKt.lambda-1.<anonymous> (GalleroFinder.kt:47)"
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
     * Same as finderLambda1 under key 436166474, and it also emits nothing.
     */
    val finderLambda2: gg.q_2<a2.p_2, m_2, Int, Unit> =
        d1.c_2.b(
            436166474,
            false,
            object :
                gg.q_2<a2.p_2, m_2, Int, Unit> {
                override fun g(
                    it: a2.p_2,
                    composer: m_2,
                    changed: Int
                ) {
                    if ((changed and 81) != 16 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                436166474,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroFinderKt.lambda-2.<anonymous> (GalleroFinder.kt:48)"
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
     * Takes no leading argument, so the skip test uses mask 11 instead of 81.
     */
    val finderLambda3: gg.p_2<m_2, Int, Unit> =
        d1.c_2.b(
            -22371403,
            false,
            object : gg.p_2<m_2, Int, Unit> {
                override fun invoke(composer: m_2, changed: Int) {
                    // Skips only if changed and 11 equals 2: bit 1 set and bits 0 and 3 clear, as
                    // with 2 or 6. Any odd value, or one with bit 3 set, runs the body.
                    if ((changed and 11) != 2 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                -22371403,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroFinderKt.lambda-3.<anonymous> (GalleroFinder.kt:49)"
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
     * Same body and skip rule as finderLambda3. Only the key and label differ.
     */
    val finderLambda4: gg.p_2<m_2, Int, Unit> =
        d1.c_2.b(
            1971339429,
            false,
            object : gg.p_2<m_2, Int, Unit> {
                override fun invoke(composer: m_2, changed: Int) {
                    if ((changed and 11) != 2 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                1971339429,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroFinderKt.lambda-4.<anonymous> (GalleroFinder.kt:50)"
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
     * Same body and skip rule as finderLambda3, under key 601834208.
     */
    val finderLambda5: gg.p_2<m_2, Int, Unit> =
        d1.c_2.b(
            601834208,
            false,
            object : gg.p_2<m_2, Int, Unit> {
                override fun invoke(composer: m_2, changed: Int) {
                    if ((changed and 11) != 2 || !composer.k()) {
                        if (p_2.J()) {
                            p_2.S(
                                601834208,
                                changed,
                                -1,
                                "io.gallero.sdk.ui_v2.common.components.ComposableSingletons\$GalleroFinderKt.lambda-5.<anonymous> (GalleroFinder.kt:51)"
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
