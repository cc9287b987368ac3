package unnamed

/**
 * When live, the image sits inside the border reference. Otherwise it is inset from the parent by
 * margin, because the ring elements are not emitted then.
 */
class ConditionalThumbConstraints(private val isLive: Boolean, private val reference: zq1, private val margin: Float) : Function1<yq1, Unit> {
    public override operator fun invoke(constrainAs: yq1) {
        val target = if (isLive) reference else constrainAs.j()
        pub.a.a(constrainAs.k(), target.d(), margin, 0.0f, 4, null)
        pub.a.a(constrainAs.h(), target.b(), margin, 0.0f, 4, null)
        up4.a.a(constrainAs.l(), target.e(), margin, 0.0f, 4, null)
        up4.a.a(constrainAs.g(), target.a(), margin, 0.0f, 4, null)
        val dimension = rq2.a_4
        constrainAs.u(dimension.a())
        constrainAs.s(dimension.a())
    }
}
