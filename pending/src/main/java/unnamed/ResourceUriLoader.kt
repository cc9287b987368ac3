package unnamed

import android.net.Uri

/**
 * [DataMapper] that turns Android app resource uris naming a resource type and name
 * into uris that carry the resource id.
 */
class ResourceUriLoader : DataMapper<Uri, Uri> {

    /**
     * All three must hold: the android.resource scheme, a non-blank authority, and exactly two
     * path segments, read as type and then name.
     */
    private fun isResourceUri(data: Uri): Boolean {
        val required = data.scheme == "android.resource" && !data.authority.isNullOrBlank() && data.pathSegments.size == 2
        return required
    }

    override fun resolveUri(data: Uri, options: LoadOptions): Uri? {
        // A non-matching uri returns null rather than throwing.
        if (!isResourceUri(data)) return null

        val authority = data.authority ?: ""
        val packageManager = options.context.packageManager
        // The authority is used as the package name, and this call throws if no such package is
        // installed.
        val resources = packageManager.getResourcesForApplication(authority)

        val segments = data.pathSegments
        val resourceType = segments[0]
        val resourceName = segments[1]

        val id = resources.getIdentifier(resourceName, resourceType, authority)
        if (id == 0) {
            throw IllegalStateException("Invalid android.resource URI: $data")
        }

        return Uri.parse("android.resource://" + authority + "/" + id)
    }
}
