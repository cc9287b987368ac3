/*
 * Holds one source, one sink and one transform list, and passes the same instances to every
 * DefaultFrameStream it creates, so streams from one factory share them.
 */
package unnamed;

import java.util.List;

public class FrameProcessorFactory {

    public final FrameSource source;
    public final FrameSink sink;
    public final List<FrameTransform> transforms;

    public FrameProcessorFactory(FrameSource source, FrameSink sink, List<FrameTransform> transforms) {
        this.source = source;
        this.sink = sink;
        this.transforms = transforms;
    }

    public FrameStream createStream(StreamOptions options, StreamContext context) {
        return new DefaultFrameStream(options, source, sink, context, transforms);
    }

}
