/*
 * Converts in-app campaign and request-stat records to and from SQLite rows. Write paths build
 * ContentValues keyed by column name, and read paths take fields from a Cursor by fixed column
 * index. Campaign meta and the stat payload go through PayloadCipher.encrypt on write and
 * PayloadCipher.decrypt on read, so both sides must stay paired. Campaign state is stored as JSON
 * text through StateTransformer. The cursor readers start from the first row and do not close the
 * cursor, so the caller must close it.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import org.json.JSONObject

class InAppMapper(val context: Context, val sdkInstance: SdkInstance) {

    fun toContentValues(entity: CampaignEntity): ContentValues = ContentValues().apply {
        // An id of -1 marks an unsaved entity, so _id is left out of the row. Any other id is
        // written as is; for example, id 5 puts _id = 5.
        if (entity.id != -1L) put("_id", entity.id)
        put("campaign_id", entity.campaignId)
        put("type", entity.type)
        put("status", entity.status)
        put("state", StateTransformer().toJson(entity.state).toString())
        put("priority", entity.priority)
        put("last_updated_time", entity.lastUpdatedTime)
        put("template_type", entity.templateType)
        put("deletion_time", entity.deletionTime)
        put("last_received_time", entity.lastReceivedTime)
        put(
            "campaign_meta",
            PayloadCipher.encrypt(context, sdkInstance, entity.campaignMeta)
        )
    }

    /**
     * Collects column 0 of every row, and duplicate values collapse into one entry. A null or
     * empty cursor gives an empty set.
     */
    fun readIdSet(cursor: Cursor?): Set<String> {
        val idSet = mutableSetOf<String>()
        if (cursor != null && cursor.moveToFirst()) {
            do {
                idSet.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        return idSet
    }

    fun stateToContentValues(state: CampaignState): ContentValues = ContentValues().apply {
        put("state", StateTransformer().toJson(state).toString())
    }

    fun statusToContentValues(status: String): ContentValues = ContentValues().apply {
        put("status", status)
    }

    /**
     * A null or empty cursor gives an empty list without calling readCampaign.
     */
    fun readCampaigns(cursor: Cursor?): List<CampaignEntity> {
        return if (cursor != null && cursor.moveToFirst()) {
            val campaignList = mutableListOf<CampaignEntity>()
            do {
                campaignList.add(readCampaign(cursor))
            } while (cursor.moveToNext())
            return campaignList
        } else {
            emptyList()
        }
    }

    /**
     * The indexes assume the query returns columns in this exact order. A null template type
     * becomes an empty string, and the state column must hold valid JSON or the JSONObject
     * constructor throws.
     */
    fun readCampaign(cursor: Cursor): CampaignEntity = CampaignEntity(
        id = cursor.getLong(0),
        campaignId = cursor.getString(1),
        type = cursor.getString(2),
        status = cursor.getString(3),
        templateType = cursor.getString(7) ?: "",
        state = StateTransformer().fromJson(JSONObject(cursor.getString(4))),
        priority = cursor.getLong(5),
        lastUpdatedTime = cursor.getLong(6),
        deletionTime = cursor.getLong(8),
        lastReceivedTime = cursor.getLong(9),
        campaignMeta = PayloadCipher.decrypt(context, sdkInstance, cursor.getString(10))
    )

    /**
     * Column 3 is decrypted first and then parsed, so the stored text must decrypt to valid JSON.
     */
    fun readStat(cursor: Cursor): RequestStat {
        return RequestStat(
            id = cursor.getLong(0),
            timestamp = cursor.getLong(1),
            requestId = cursor.getString(2),
            statsJson = JSONObject(
                PayloadCipher.decrypt(
                    context, sdkInstance, cursor.getString(3)
                )
            )
        )
    }

    fun statToContentValues(stat: RequestStat): ContentValues {
        return ContentValues().apply {
            if (stat.id != -1L) put("_id", stat.id)
            put("timestamp", stat.timestamp)
            put("request_id", stat.requestId)
            // The stats are serialized before encryption, which mirrors the decrypt-then-parse
            // order in readStat.
            val json = stat.statsJson.toString()
            put(
                "payload",
                PayloadCipher.encrypt(context, sdkInstance, json)
            )
        }
    }
}
