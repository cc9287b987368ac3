/*
 * Describes one home-screen section with optional title, content, view options, banners and paging
 * fields. Most fields are var, but id is a val, so changing content never changes a segment's
 * hash.
 */
package noice.app.modules.dashboard.model

data class HomeSegment(val id: String?            ,
                       var title: String?          ,
                       var hasMore: Boolean?      ,
                       var entityType: String?   ,
                       var viewOptions: HomeViewOptions?,
                       var content: ArrayList<HomeContent>?    ,
                       var segmentPage: Int?  ,
                       var banners: List<HomeBanner>?,
                       val dynamicSegmentType: String?,
                       val description: String?,
                       val image: String?,
) {

    /**
     * Builds a banner-only segment in which every field except id and banners is null.
     */
    constructor(id: String, banners: List<HomeBanner>): this(id, null, null,
        null, null, null, null,
        banners, null, null,null)

    // Segments are identified by id alone
    override fun equals(other: Any?): Boolean {
        // Any argument that is not a HomeSegment, including null, returns false here.
        val isSegment = if (other is HomeSegment) {
            true
        } else {
            return false
        }
        if (isSegment) {
            return this.id == other.id
        }
        return false
    }

    override fun hashCode(): Int {
        // Agrees with equals: a null id hashes to 0, and two segments with null ids are equal.
        return id?.hashCode() ?: 0
    }

}
