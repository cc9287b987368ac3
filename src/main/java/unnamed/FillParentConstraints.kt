package unnamed

/**
 * Pins all four edges to the parent and applies the same rq2 dimension rule to both width and
 * height, so the element covers the parent.
 */
public object FillParentConstraints : Function1<yq1, Unit> {
    override operator fun invoke(constrainAs: yq1) {
        pub.a.a(constrainAs.k(), constrainAs.j().d(), 0.0f, 0.0f, 6, null)
        pub.a.a(constrainAs.h(), constrainAs.j().b(), 0.0f, 0.0f, 6, null)
        up4.a.a(constrainAs.l(), constrainAs.j().e(), 0.0f, 0.0f, 6, null)
        up4.a.a(constrainAs.g(), constrainAs.j().a(), 0.0f, 0.0f, 6, null)
        val dimension = rq2.a_4
        constrainAs.u(dimension.a())
        constrainAs.s(dimension.a())
    }
}
