package unnamed;

import java.io.EOFException;

/** Implementation of {@link ValueReader} that reads a number, scales it and rounds it to an integer. */
public class ScaledIntegerReader implements ValueReader<Integer> {
  /** Singleton instance. */
  public static final ScaledIntegerReader INSTANCE = new ScaledIntegerReader();

  @Override
  public Integer read(JsonStream inputStream, float scale)
      throws EOFException, JsonStreamException {
    return Math.round(JsonValues.readNumber(inputStream) * scale);
  }
}
