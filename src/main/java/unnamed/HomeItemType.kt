package unnamed

/**
 * Marks items that can appear on the home screen.
 */
interface HomeItemType: BaseItem
