/*
 * Describes a played entity and its durations. durationPlayed and listeningTime default to 0.
 * createdAt is filled at construction by DateFormatter, using a millisecond timestamp pattern that
 * ends in a literal Z.
 */
package noice.app.modules.podcast.model

import unnamed.DateFormatter

data class Payload(
    val durationPlayed: Int? = 0,
    val entityId: String?,
    val entityType: String?,
    val entitySubType: String?,
    val pageSource: String?,
    val sessionId: String?,
    val totalDuration: Int?,
    val listeningTime: Int = 0,
    var createdAt: String = DateFormatter.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
    val catalogId: String? = null
)
