/*
 * Gives each thread its own 32-byte ByteBuffer, allocated on that thread's first get.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return ByteBuffer.allocate(32);
    }

    public ByteBufferThreadLocal(ThreadLocalOwner owner) {
    }
}
