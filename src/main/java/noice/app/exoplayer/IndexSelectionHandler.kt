/*
 * Forwards a selected index as the background of the player context found from the fragment's ctx;
 * nothing happens when that lookup yields null.
 */
package noice.app.exoplayer

import unnamed.AppUtils

class IndexSelectionHandler(private val fragment: PlayerDetailFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment
            .ctx
            .run {
                AppUtils.instance.findPlayerContext(this)
                    ?.setPlayerBackground(index)
            }
    }
}
