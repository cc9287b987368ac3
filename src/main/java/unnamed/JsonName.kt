package unnamed

/** The JSON field name of a property (Gson SerializedName). */
typealias JsonName = com.google.gson.annotations.SerializedName
