package app.review

import D1.t_2

import V0.p0_2

import a2.r_2

class CoordinatesIntSetter(
    private val iconState: p0_2,
) : (t_2) -> Unit {
    override fun invoke(coordinates: t_2) {
        // Overwrites the stored value on each callback, so only the latest coordinates count.
        iconState.intValue = r_2.f(coordinates.a())
    }
}
