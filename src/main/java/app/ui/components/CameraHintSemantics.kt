package app.ui.components

import M1.y_2

object CameraHintSemantics : gg.l_2<y_2, Unit> {
    /**
     * Passed to M1.o_2.c; invoke only forwards to semantics.
     */
    override fun invoke(p1: y_2) {
        semantics(p1)
    }

    // Sets no semantics properties of its own
    fun semantics(receiver: y_2) {
    }
}
