/*
 * Declares a closeable, flushable destination that accepts a given byte count taken from a Buffer2
 * source.
 */
package app.shared;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ByteSink extends Closeable, Flushable {
  void write(Buffer2 source, long byteCount) throws IOException;

  @Override void flush() throws IOException;

  @Override void close() throws IOException;
}
