package unnamed;

import noice.app.modules.live.stream.player.LiveStreamSheet;

/**
 * Injects the bottom sheet HiltBottomSheetDialogFragment stands under, a LiveStreamSheet (Hilt's
 * LiveStreamSheet_GeneratedInjector); the DI graph's fragment component implements it.
 */
public interface BottomSheetInjector {
    void inject(LiveStreamSheet instance);
}
