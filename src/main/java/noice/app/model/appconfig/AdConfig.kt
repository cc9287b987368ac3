/*
 * Read-only ad settings record; every field is nullable, so each reader must handle missing
 * values.
 */
package noice.app.model.appconfig

/**
 * Generated equality and copy cover all sixteen properties, including the nested Size.
 */
data class AdConfig(
    val adsType: String?,
    val contentListenedCount: Int?,
    val createdAt: String?,
    val entityType: String?,
    val id: String?,
    val maxNumberAdsPlaying: Int?,
    val status: String?,
    val stationId: Int?,
    val totalMinutesListened: Int?,
    val updatedAt: String?,
    val url: String?,
    val size: Size?,
    val adsQueryParams: String?,
    val prerollEnabled: Boolean?,
    val midrollEnabled: Boolean?,
    val alphaAdEligible: Boolean?
)
