package alrilin;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

/** The okio copy's buffered sink, through its OutputStream view. */
public class RealBufferedSinkTest {
    @Test
    public void outputStreamWritesEachByteOnce() throws IOException {
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Sink target = new Sink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                received.write(source.readByteArray(byteCount));
            }

            @Override
            public void flush() {
            }

            @Override
            public Timeout timeout() {
                return new Timeout();
            }

            @Override
            public void close() {
            }
        };
        byte[] written = new byte[10_000];
        OutputStream out = new RealBufferedSink(target).outputStream();
        for (int i = 0; i < written.length; i++) {
            written[i] = (byte) (i * 31);
            out.write(written[i]);
        }
        out.close();
        assertArrayEquals(written, received.toByteArray());
    }
}
