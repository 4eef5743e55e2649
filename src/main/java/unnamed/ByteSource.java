/*
 * A closeable byte source whose read fills an okio Buffer with up to byteCount bytes and which
 * exposes its own timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface ByteSource extends Closeable {
   long read(Buffer sink, long byteCount) throws IOException;

   Timeout timeout();

   @Override
   void close() throws IOException;
}
