package app.review

object DefaultStateProvider : () -> t1.d_2 {
    /**
     * Delegates on each call, and this object keeps no state of its own.
     */
    override fun invoke(): t1.d_2 = P0.a_2.a(O0.a_2.a)
}
