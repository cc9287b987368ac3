/*
 * Wraps a reflected annotation as a source element that reports no containing file.
 */
package unnamed

import java.lang.annotation.Annotation

public class ReflectAnnotationSource(public val annotation: Annotation) : NoSource {
    override val containingFile: SourceFile
        get() = SourceFile.NO_SOURCE_FILE
}
