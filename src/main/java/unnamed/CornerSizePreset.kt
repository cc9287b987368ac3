/*
 * Names eleven corner size presets as plain enum constants with no attached values.
 */
package unnamed

enum class CornerSizePreset {
	CornerExtraLarge,
	CornerExtraLargeTop,
	CornerExtraSmall,
	CornerExtraSmallTop,
	CornerFull,
	CornerLarge,
	CornerLargeEnd,
	CornerLargeTop,
	CornerMedium,
	CornerNone,
	CornerSmall
}
