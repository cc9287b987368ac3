package unnamed

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source

/** Returns a sink that writes to nowhere. */
public fun blackhole(): Sink {
    // Each function here only delegates to OkioPlatform or OkioJvm.
    return OkioPlatform.blackhole()
}

/** Returns a buffered sink that writes to `this`. */
public fun Sink.buffer(): BufferedSink {
    return OkioPlatform.buffer(this)
}

/** Returns a buffered source that reads from `source`. */
public fun buffer(source: Source): BufferedSource {
    return OkioPlatform.buffer(source)
}

public fun AssertionError.isAndroidGetsMessage(): Boolean {
    return OkioJvm.isAndroidGetsMessage(this)
}

/** Returns a sink that writes to `file`. */
@JvmName("sink")
public fun File.sink(): Sink {
    // Java callers see every sink overload as a static sink(...), told apart by parameter type.
    return OkioJvm.sink(this)
}

/** Returns a sink that writes to `file`, appending when `append` is true. */
@JvmName("sink")
public fun File.sink(append: Boolean): Sink {
    return OkioJvm.sink(this, append)
}

/** Returns a sink that writes to `out`. */
@JvmName("sink")
public fun OutputStream.sink(): Sink {
    return OkioJvm.sink(this)
}

/** Returns a sink that writes to `socket`. */
@JvmName("sink")
@Throws(IOException::class)
public fun Socket.sink(): Sink {
    // Declares IOException so Java callers must handle it.
    return OkioJvm.sink(this)
}

/** Returns a source that reads from `file`. */
@JvmName("source")
public fun File.source(): Source {
    // Java callers see every source overload as a static source(...), told apart by parameter
    // type.
    return OkioJvm.source(this)
}

/** Returns a source that reads from `in`. */
@JvmName("source")
public fun InputStream.source(): Source {
    return OkioJvm.source(this)
}

/** Returns a source that reads from `socket`. */
@JvmName("source")
@Throws(IOException::class)
public fun Socket.source(): Source {
    return OkioJvm.source(this)
}
