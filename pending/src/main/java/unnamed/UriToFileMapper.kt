/*
 * Turns a Uri with no scheme or the file scheme, an absolute path and passing the m checks into a
 * File of its path, and returns null for any other Uri.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import java.io.File

class UriToFileMapper : Mapper<Uri, File> {

    override fun map(data: Uri, options: Options): File? {
        return if (data.isValidFileUri()) {
            // Dropping the scheme leaves only the path in the string the File is built from.
            val uri = if (data.scheme != null) {
                data.buildUpon().scheme(null).build()
            } else {
                data
            }

            File(uri.toString())
        } else {
            null
        }
    }

    fun Uri.isValidFileUri() = !m.r(this)
            && (this.scheme == null || this.scheme == ContentResolver.SCHEME_FILE)
            && (this.path ?: "").startsWith('/')
            && m.i(this) != null
}
