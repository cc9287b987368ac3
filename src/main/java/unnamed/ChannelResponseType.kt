package unnamed

import noice.app.modules.podcast.model.Channel

// ---------- Helper type ----------
class ChannelResponseType : com.google.gson.reflect.TypeToken<ApiResponse<Channel>>()
