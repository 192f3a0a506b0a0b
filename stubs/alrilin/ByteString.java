// Stand-in for okio 1.x's ByteString under the name the alrilin copy (RealBufferedSink) uses: holds an okio.ByteString.
package alrilin;

public final class ByteString {
    final okio.ByteString bytes;

    public ByteString(okio.ByteString bytes) {
        this.bytes = bytes;
    }
}
