/*
 * Mutable pair of nullable flags, each true, false or unset.
 */
package noice.app.modules.dashboard.model

 data class ReviewApp
    constructor(
        var reviewApp : Boolean?,
        var reviewed : Boolean?
    )
