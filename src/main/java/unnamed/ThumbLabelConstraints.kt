package unnamed

/**
 * Aligns the badge horizontally with the thumbnail and pulls its top up by the dimension, so it
 * overlaps the thumbnail's bottom.
 */
class ThumbLabelConstraints(private val thumbRef: zq1) : Function1<yq1, Unit> {
    public override operator fun invoke(constrainAs: yq1) {
        yq1.c(constrainAs, this.thumbRef, 0.0f, 2, null)
        up4.a.a(constrainAs.l(), this.thumbRef.a(), vv2.n(-qq2.a.n()), 0.0f, 4, null)
    }
}
