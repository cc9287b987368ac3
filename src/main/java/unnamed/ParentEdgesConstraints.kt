package unnamed

/**
 * Pins to the parent's start, end and top only; the bottom is left unconstrained so the height
 * comes from the content.
 */
public object ParentEdgesConstraints : Function1<yq1, Unit> {
    override operator fun invoke(constrainAs: yq1) {
        pub.a.a(constrainAs.k(), constrainAs.j().d(), 0.0f, 0.0f, 6, null)
        pub.a.a(constrainAs.h(), constrainAs.j().b(), 0.0f, 0.0f, 6, null)
        up4.a.a(constrainAs.l(), constrainAs.j().e(), 0.0f, 0.0f, 6, null)
    }
}
