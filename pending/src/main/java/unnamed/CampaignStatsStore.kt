/*
 * Declares storage for request statistics and campaigns. It covers inserting, counting, batching
 * and resetting stats, saving and listing campaigns, and keeping min, max and last-sync timestamps
 * along with settings and an encrypted request payload. It holds no state of its own.
 */
package unnamed

import com.moengage.core.exceptions.InvalidEncryptionKeyException

interface CampaignStatsStore {

    fun insertStat(statModel: RequestStat): Long

    fun saveCampaigns(campaigns: List<Campaign>)

    fun getCampaignsByState(): List<Campaign>

    fun updateStatCount(stat: RequestStat): Int

    fun updateCampaignState(state: CampaignState, campaignId: String): Int

    fun resetStats()

    fun getStatCount(): Int

    fun getMinTimestamp(): Long

    fun setMinTimestamp(timestamp: Long)

    fun setMaxTimestamp(timestamp: Long)

    fun getStatsBatch(batchSize: Int): List<RequestStat>

    fun setCampaignDate(campaignDifferentialTime: Long)

    fun getStatsRecord(): StatsRecord

    fun isStatsEnabled(): Boolean

    fun getSettings(): CampaignSettings

    /**
     * The annotation puts InvalidEncryptionKeyException into the Java signature, so Java callers
     * must catch or declare it.
     */
    @Throws(InvalidEncryptionKeyException::class)
    fun getEncryptedPayload(): BaseRequest

    fun clearStats()

    fun getAllCampaigns(): List<Campaign>

    fun getCampaign(campaignId: String): Campaign?

    fun getStatsVersion(): Long

    fun getActiveCampaigns(): List<Campaign>

    fun setSyncFlag(timestamp: Long)

    fun getLastSyncTime(): Long

    fun setLastSyncTime(timeSpent: Long)

    fun getPendingCampaigns(): List<Campaign>
}
