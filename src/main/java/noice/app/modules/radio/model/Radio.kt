package noice.app.modules.radio.model

/**
 * A radio station as the catalog and collection lists send it. [content] is the programme on air
 * now, if any: its [Program.tags] and [Program.meta] hold the programme's start and end times.
 */
data class Radio(
    var id: String? = null,
    var title: String? = null,
    var image: String? = null,
    var compImage: String? = null,
    var content: Program? = null
) {
    data class Program(
        var tags: String? = null,
        var meta: String? = null
    )
}
