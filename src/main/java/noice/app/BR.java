package noice.app;

/** Data-binding field and variable ids (what the data-binding compiler writes as BR); the bindings in the tree use these numbers. */
public class BR {
    public static final int _all = 0;
    public static final int context = 12;
    public static final int reactionCount = 22;
    public static final int item = 28;
    public static final int itemSelf = 29;
    public static final int items = 30;
    public static final int loading = 32;
    public static final int viewModel = 60;
    public static final int selectedItem = 70;
    public static final int selectedIndex = 71;
    public static final int defaultItem = 72;
    public static final int buttonActionLoading = 73;
    public static final int sendGiftQuantity = 74;
    public static final int totalApiMetaCount = 75;
    public static final int wallet = 76;
    public static final int walletCoins = 77;
    public static final int sendingGiftTriplet = 78;
}
