/*
 * Callback whose single method receives the GiftPagerFragment on a gift selection.
 */
package unnamed;

import noice.app.modules.live.stream.feature.gift.pager.GiftPagerFragment;

public interface GiftPagerListener {
    void onGiftSelected(GiftPagerFragment giftPagerFragment);
}
