// Stand-in for okio 1.x's Buffer under the name the alrilin copy (RealBufferedSink) uses: the bytes are held in an
// okio.Buffer, and the field size, which the copy reads, follows its size after every change.
package alrilin;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class Buffer {
    final okio.Buffer data = new okio.Buffer();
    long size;

    private void sync() {
        size = data.size();
    }

    public long size() {
        return size;
    }

    /** The bytes held in full segments, which a buffered sink hands on at once. */
    public long completeSegmentByteCount() {
        return data.completeSegmentByteCount();
    }

    /** Moves byteCount bytes out of source into this buffer. */
    public void write(Buffer source, long byteCount) {
        data.write(source.data, byteCount);
        source.sync();
        sync();
    }

    public void write(ByteString byteString) {
        data.write(byteString.bytes);
        sync();
    }

    public void write(byte[] source) {
        data.write(source);
        sync();
    }

    public void write(byte[] source, int offset, int byteCount) {
        data.write(source, offset, byteCount);
        sync();
    }

    public int write(ByteBuffer source) throws java.io.IOException {
        int written = data.write(source);
        sync();
        return written;
    }

    public void writeUtf8(String string) {
        data.writeUtf8(string);
        sync();
    }

    public void writeUtf8(String string, int beginIndex, int endIndex) {
        data.writeUtf8(string, beginIndex, endIndex);
        sync();
    }

    public void writeString(String string, Charset charset) {
        data.writeString(string, charset);
        sync();
    }

    public void writeString(String string, int beginIndex, int endIndex, Charset charset) {
        data.writeString(string, beginIndex, endIndex, charset);
        sync();
    }

    public void writeByte(int b) {
        data.writeByte(b);
        sync();
    }

    public void writeShort(int s) {
        data.writeShort(s);
        sync();
    }

    public void writeShortLe(int s) {
        data.writeShortLe(s);
        sync();
    }

    public void writeMedium(int m) {
        data.writeByte(m >>> 16).writeByte(m >>> 8).writeByte(m);
        sync();
    }

    public void writeInt(int i) {
        data.writeInt(i);
        sync();
    }

    public void writeIntLe(int i) {
        data.writeIntLe(i);
        sync();
    }

    public void writeLong(long v) {
        data.writeLong(v);
        sync();
    }

    public void writeLongLe(long v) {
        data.writeLongLe(v);
        sync();
    }

    public void writeDecimalLong(long v) {
        data.writeDecimalLong(v);
        sync();
    }

    public void writeHexadecimalUnsignedLong(long v) {
        data.writeHexadecimalUnsignedLong(v);
        sync();
    }

    /** Hands out up to byteCount bytes, which leave this buffer. */
    public byte[] readByteArray(long byteCount) throws java.io.EOFException {
        byte[] bytes = data.readByteArray(Math.min(byteCount, data.size()));
        sync();
        return bytes;
    }
}
