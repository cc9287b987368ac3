package unnamed

/** A JSON object handed over by a web page or the settings endpoint, read by key. */
typealias AppSettings = BitmovinUserData
