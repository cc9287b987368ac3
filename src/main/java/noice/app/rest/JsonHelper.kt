package noice.app.rest

import com.google.gson.Gson

/** The Gson the network-bound flows read and write cached responses with. */
class JsonHelper(val gson: Gson = Gson())
