/*
 * Builds an immutable list of ApiChunk objects for one group, one per index from 0 up to
 * format.chunkCount. Each chunk gets its index and the size at that index in sizes. All chunks
 * share this factory's sink and flag. All chunks also share one mapper, which passes each raw
 * chunk to ChunkConverter.convert with this factory's converter.
 */
package unnamed;

import java.util.List;

public final class ChunkListFactory implements ChunkFactory {
    public final ChunkConverter converter;
    public final ChunkTarget sink;
    public final boolean flag;

    @Override
    public final List createChunks(int groupIndex, ChunkFormat format, int[] sizes) {
        ChunkConverter converter = this.converter;
        ChunkTarget sink = this.sink;
        boolean flag = this.flag;
        ChunkMapper mapper = raw -> ChunkConverter.convert(converter, (RawChunk) raw);
        ChunkListBuilder builder = ImmutableChunkList.builder();
        int index = 0;

        while (true) {
            // A chunkCount of 0 returns an empty list. sizes needs at least chunkCount entries, or
            // sizes[index] throws ArrayIndexOutOfBoundsException.
            int chunkCount = format.chunkCount;
            if (index >= chunkCount) {
                return builder.build();
            }
            builder.add(new ApiChunk(groupIndex, format, index, sink, sizes[index], flag, mapper));
            index++;
        }
    }

    public ChunkListFactory(ChunkConverter converter, ChunkTarget sink, boolean flag) {
        this.converter = converter;
        this.sink = sink;
        this.flag = flag;
    }
}
