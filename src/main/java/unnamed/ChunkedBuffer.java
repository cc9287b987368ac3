/*
 * Accumulates data in a linked list of chunks. Each append records a filled buffer as a chunk and
 * returns a newly allocated, larger buffer for the caller to fill next. concat allocates one
 * buffer of the summed length and copies every chunk, then the final partial buffer, into it.
 * reset clears the list but keeps the last chunk's data in buffer, which finish hands back for
 * reuse. Subclasses supply allocate for the concrete array type.
 */
package unnamed;

public abstract class ChunkedBuffer<T> {
    public T buffer;
    public Chunk<T> head;
    public Chunk<T> tail;
    public int size;

    public void reset() {
        if (tail != null) {
            // Keeping the tail's array lets finish return it instead of allocating. When nothing
            // was appended since the last reset, buffer keeps its earlier value.
            buffer = tail.getData();
        }
        tail = null;
        head = null;
        size = 0;
    }

    public final T append(T data, int length) {
        Chunk<T> chunk = new Chunk<>(data, length);
        if (head == null) {
            tail = chunk;
            head = chunk;
        } else {
            tail.setNext(chunk);
            tail = chunk;
        }

        // size counts only entries held in linked chunks. The caller's current partial buffer is
        // added separately as lastLength in concat.
        size += length;
        // doubles small chunks, grows large ones by a quarter
        int nextLength;
        // For example, a length of 1000 gives 2000, while 20000 gives 20000 + (20000 >> 2) =
        // 25000.
        if (length < 16384) {
            nextLength = length + length;
        } else {
            nextLength = length + (length >> 2);
        }

        return allocate(nextLength);
    }

    public abstract T allocate(int length);

    public int size() {
        return size;
    }

    public T concat(T last, int lastLength) {
        int total = size + lastLength;
        T result = allocate(total);
        int offset = 0;

        for (Chunk<T> chunk = head; chunk != null; chunk = chunk.getNext()) {
            offset = chunk.copyTo(result, offset);
        }

        // System.arraycopy needs T to be an array type, here and in copyTo. After the loop, offset
        // equals the sum of all chunk lengths, so the last part lands right after them.
        System.arraycopy(last, 0, result, offset, lastLength);
        if (offset + lastLength != total) {
            String message = "Should have gotten " + total + " entries, got " + (offset + lastLength);
            throw new IllegalStateException(message);
        } else {
            return result;
        }
    }

    public T finish() {
        // reset runs first, so the chunk list is dropped and buffer holds the last appended
        // chunk's data before it is returned.
        reset();
        T result = buffer;
        if (result == null) {
            // The 12-entry fallback is used only when no buffer has been kept from any earlier
            // append.
            result = allocate(12);
        }

        return result;
    }

    public static final class Chunk<T> {
        public Chunk<T> next;
        public final T data;
        public final int length;

        public Chunk(T data, int length) {
            this.data = data;
            this.length = length;
        }

        public int copyTo(T dst, int offset) {
            System.arraycopy(this.data, 0, dst, offset, this.length);
            return offset + this.length;
        }

        public T getData() {
            return this.data;
        }

        public Chunk<T> getNext() {
            return this.next;
        }

        public void setNext(Chunk<T> next) {
            // Each chunk can be linked only once. append always links from tail, whose next is
            // null, so this throws only if the same chunk is linked a second time.
            if (this.next != null) {
                throw new IllegalStateException();
            } else {
                this.next = next;
            }
        }
    }
}
