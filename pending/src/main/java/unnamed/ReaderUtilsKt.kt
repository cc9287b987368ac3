/*
 * Reader extensions for copying, line iteration and whole-text reads. readText builds on copyTo,
 * and readLines builds on forEachLine, so both consume the reader to its end, and readLines also
 * closes it.
 */
package unnamed

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE) : Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    // read returns -1 at end of stream. Each write is bounded by the count actually read, so a
    // final 300-char read into an 8192 buffer copies just 300 chars.
    var chars = this.read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = this.read(buffer)
    }
    return charsCopied
}

fun BufferedReader.lineSequence(): IterableSource<String> = LineIterator(this).asIterableSource()

fun Reader.forEachLine(action: (String) -> Unit) {
    // Wrapping happens only when the reader isn't already buffered, and use closes the reader even
    // if action throws.
    val reader = if (this is BufferedReader) this else BufferedReader(this, DEFAULT_BUFFER_SIZE)
    reader.use { br ->
        var line: String? = br.readLine()
        while (line != null) {
            action(line)
            line = br.readLine()
        }
    }
}

fun Reader.readLines(): List<String> {
    val result = ArrayList<String>()
    forEachLine { result.add(it) }
    return result
}

fun Reader.readText(): String {
    val sw = StringWriter()
    copyTo(sw)
    return sw.toString()
}
