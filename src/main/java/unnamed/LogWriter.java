/*
 * Writer that sends written characters to the debug log under a fixed tag. Characters collect in a
 * buffer until a newline arrives, and the buffer is then logged as one line, without the newline,
 * and emptied.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {

    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public void close() {
        flushBuffer();
    }

    public final void flushBuffer() {
        // Empty lines are never logged, because an empty buffer is skipped.
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void flush() {
        // flush and close both log any partial line still in the buffer.
        flushBuffer();
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        for (int i = 0; i < length; i++) {
            char c = chars[offset + i];
            if (c == '\n') {
                flushBuffer();
            } else {
                buffer.append(c);
            }
        }
    }
}
