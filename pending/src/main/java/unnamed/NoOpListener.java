/*
 * A stream implementation whose methods do nothing. Requests, writes, flushes, settings and the
 * start and half-close calls are ignored, and isReady always returns false. describe adds only the
 * label noop. One shared INSTANCE serves every place that needs such an object.
 */
package unnamed;

import java.io.InputStream;

public class NoOpListener implements StreamOperations {
  public static final NoOpListener INSTANCE = new NoOpListener();

  @Override
  public void request(int numMessages) {}

  @Override
  public void cancel(StreamStatus status) {}

  @Override
  public void describe(DescriptionBuilder headers) {
    headers.append("noop");
  }

  @Override
  public void setCompressor(StreamCompressor trailers) {}

  @Override
  public void writeMessage(InputStream message) {}

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void setMaxInboundMessageSize(int seqNo) {}

  @Override
  public void setMaxOutboundMessageSize(int numMessages) {}

  @Override
  public void setDeadline(StreamDeadline frame) {}

  @Override
  public void setAuthority(String authority) {}

  @Override
  public void setDecompressorRegistry(DecompressorSet ds) {}

  @Override
  public void flush() {}

  @Override
  public void optimizeForDirectExecutor() {}

  @Override
  public void setMessageCompression(boolean compress) {}

  @Override
  public void start(StreamListener producer) {}

  @Override
  public void halfClose() {}
}
