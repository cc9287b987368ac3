/*
 * Callback for community results that does nothing with any result, success or failure.
 */
package unnamed

import noice.app.modules.media.model.Community
import noice.app.rest.Resource

object CommunityResponseIgnorer : (Resource<Community>?) -> Unit {
    override fun invoke(resource: Resource<Community>?) {}
}
