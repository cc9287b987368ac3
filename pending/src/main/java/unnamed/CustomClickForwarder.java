/*
 * Forwards a custom-format click to the owning bridge's click listener, wrapping the ad with
 * CustomAdBridge.wrapAd first. When the bridge has no listener, the click goes nowhere.
 */
package unnamed;

public final class CustomClickForwarder extends CustomClickListenerStub {
    public final CustomAdBridge owner;

    public CustomClickForwarder(CustomAdBridge owner, AccessMarker marker) {
        this.owner = owner;
    }

    @Override
    public final void onCustomClick2(CustomFormatAd ad, String assetName) {
        CustomAdBridge bridge = this.owner;
        if (CustomAdBridge.getClickListener(bridge) != null) {
            CustomAdBridge.getClickListener(bridge).onCustomClick(CustomAdBridge.wrapAd(bridge, ad), assetName);
        }

    }
}
