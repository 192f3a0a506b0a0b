// Stand-in for okio 1.x's Source under the name the alrilin copy (RealBufferedSink) uses.
package alrilin;

import java.io.IOException;

public interface Source {
    /** Moves at most byteCount bytes into sink; -1 once exhausted. */
    long read(Buffer sink, long byteCount) throws IOException;
}
