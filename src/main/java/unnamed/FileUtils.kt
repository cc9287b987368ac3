package unnamed

import java.io.File

/** File helpers. */
object FileUtils {

    /** Deletes [file] and everything under it; true when nothing of it is left. */
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
