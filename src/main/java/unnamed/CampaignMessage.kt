/*
 * Immutable holder of a message id, campaign id, expiry and payload.
 */
package unnamed

class CampaignMessage(val id: Long, val campaignId: String, val expiry: Long, val payload: String)
