/*
 * Passes each semantics receiver, together with the stored measurer, to e3b.a.
 */
package unnamed

class SemanticsLambda(private val measurer: pl6) : Function1<uq9, Unit> {
    public override operator fun invoke(semantics: uq9) {
        e3b.a(semantics, this.measurer)
    }
}
