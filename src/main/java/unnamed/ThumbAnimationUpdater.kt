package unnamed

/**
 * Copies each animation frame's value into progress, which the gradient ring reads as its alpha.
 */
class ThumbAnimationUpdater(private val progress: o07<Float>) : Function1<ji<Float, ik>, Unit> {
    public override operator fun invoke(animateTo: ji<Float, ik>) {
        writeProgress(this.progress, animateTo.n())
    }
}
