package noice.app.player.service

import noice.app.model.ExoNotificationData
import noice.stub.StubServer

/** The player's item for the stub's content [id], as the app queues it (a radio show with its station). */
fun stubEpisode(server: StubServer, id: String, radioStation: String? = null): ExoNotificationData {
    val e = server.data().byId("contents", id)
    return ExoNotificationData(
        id = id, songUrl = e.get("url").asString, title = e.get("title").asString,
        subTitle = null, image = null, entityType = "content", pageSource = "test", source = null,
        displayAds = false, contentNumber = 1, isDownloadable = radioStation == null, videoUrl = null, isVideoPremium = false,
        showVideo = false, hasVideoAccess = false, isSubscriptionAvailable = false,
        isRadio = radioStation != null, catalogId = radioStation ?: "",
    )
}
