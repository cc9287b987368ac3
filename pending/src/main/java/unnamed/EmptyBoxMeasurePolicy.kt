package unnamed

// Takes the fixed width and height of the constraints (or zero) and places nothing.
internal object EmptyBoxMeasurePolicy : gl6 {
    override fun jl6.b(
        measurables: List<cl6>,
        constraints: Long
    ): hl6 {
        // The measurables are ignored, so children are never measured or placed.
        return il6.b(
            this,
            if (ur1.l(constraints)) ur1.n(constraints) else 0,
            if (ur1.k(constraints)) ur1.m(constraints) else 0,
            null,
            {},
            4,
            null
        )
    }
}
