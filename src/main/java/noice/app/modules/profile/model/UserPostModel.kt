/*
 * Extends Comment with an optional Content entity, which equals and hashCode add on top of
 * Comment's own comparison and hash.
 */
package noice.app.modules.profile.model

import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content

data class UserPostModel(
    var entity: Content? = null

) : Comment() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a UserPostModel never equals a plain Comment here.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as UserPostModel

        if (entity != other.entity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (entity?.hashCode() ?: 0)
        return result
    }

}
