package unnamed

/**
 * Pins all four edges to reference inset by margin and applies the same rq2 dimension rule to
 * width and height. Example: a margin of 4 shrinks each side by 4.
 */
class MarginedFillConstraints(private val reference: zq1, private val margin: Float) : Function1<yq1, Unit> {
    public override operator fun invoke(constrainAs: yq1) {
        pub.a.a(constrainAs.k(), this.reference.d(), margin, 0.0f, 4, null)
        pub.a.a(constrainAs.h(), this.reference.b(), margin, 0.0f, 4, null)
        up4.a.a(constrainAs.l(), this.reference.e(), margin, 0.0f, 4, null)
        up4.a.a(constrainAs.g(), this.reference.a(), margin, 0.0f, 4, null)
        val dimension = rq2.a_4
        constrainAs.u(dimension.a())
        constrainAs.s(dimension.a())
    }
}
