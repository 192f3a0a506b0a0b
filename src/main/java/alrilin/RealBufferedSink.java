/*
 * Wraps a Sink with an in-memory Buffer so that writes collect locally and are passed downstream
 * in whole segments. Each write method checks the closed flag, appends to the buffer, then calls
 * emitCompleteSegments. That call hands only the bytes of fully filled segments to the sink and
 * keeps a partial tail buffered. emit pushes everything buffered, and flush also flushes the sink.
 * close writes what is left, closes the sink and marks this object closed even if either step
 * threw. The outputStream view writes through the same buffer and closed flag.
 */
package alrilin;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import codec.StringDecoder;

final class RealBufferedSink implements BufferedSink {
   /**
    * Bytes wait here until an emit, flush or close moves them to sink; bytes put in directly
    * through this public field are sent only on the next such call.
    */
   public final Buffer buffer = new Buffer();
   public final Sink sink;
   /**
    * Set only by close; once true, every write, emit and flush method that checks it throws
    * IllegalStateException, and isOpen returns the inverse.
    */
   boolean closed;

   /**
    * A null sink is rejected here, so later calls that delegate to sink never meet null.
    */
   RealBufferedSink(Sink sink) {
      if (sink == null) {
         throw new NullPointerException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.sink = sink;
      }
   }

   @Override
   public Buffer buffer() {
      return this.buffer;
   }

   @Override
   public void write(Buffer source, long byteCount) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.write(source, byteCount);
         this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink write(ByteString byteString) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.write(byteString);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeUtf8(String string) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeUtf8(string);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeUtf8(string, beginIndex, endIndex);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeByte(int value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeByte(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeString(String string, Charset charset) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeString(string, charset);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeString(string, beginIndex, endIndex, charset);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink write(byte[] source) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.write(source);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.write(source, offset, byteCount);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public int write(ByteBuffer source) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         int written = this.buffer.write(source);
         this.emitCompleteSegments();
         return written;
      }
   }

   @Override
   public long writeAll(Source source) throws IOException {
      if (source == null) {
         throw new IllegalArgumentException(StringDecoder.decode(new byte[0], ""));
      } else {
         long totalBytesRead = 0L;

         while(true) {
            long readCount = source.read(this.buffer, 8192L);
            if (readCount == -1L) {
               return totalBytesRead;
            }

            totalBytesRead += readCount;
            this.emitCompleteSegments();
         }
      }
   }

   @Override
   public BufferedSink writeFully(Source source, long byteCount) throws IOException {
      for(; byteCount > 0L; this.emitCompleteSegments()) {
         long readCount = source.read(this.buffer, byteCount);
         if (readCount == -1L) {
            throw new EOFException();
         }

         byteCount -= readCount;
      }

      return this;
   }

   @Override
   public BufferedSink writeShort(int value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeShort(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeInt(int value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeInt(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeIntLe(int value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeIntLe(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeShortLe(int value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeShortLe(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeMedium(int value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeMedium(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeLong(long value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeLong(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeLongLe(long value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeLongLe(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeDecimalLong(long value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeDecimalLong(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink writeHexadecimalUnsignedLong(long value) throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         this.buffer.writeHexadecimalUnsignedLong(value);
         return this.emitCompleteSegments();
      }
   }

   @Override
   public BufferedSink emitCompleteSegments() throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         long byteCount = this.buffer.completeSegmentByteCount();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         return this;
      }
   }

   @Override
   public BufferedSink emit() throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         long byteCount = this.buffer.size();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         return this;
      }
   }

   @Override
   public OutputStream outputStream() {
      return new OutputStream() {
         @Override
         public void write(int value) throws IOException {
            if (RealBufferedSink.this.closed) {
               throw new IOException(StringDecoder.decode(new byte[0], ""));
            } else {
               // The cast keeps only the low 8 bits of the int, as OutputStream.write(int)
               // requires.
               RealBufferedSink.this.buffer.writeByte((byte)value);
               RealBufferedSink.this.emitCompleteSegments();
            }
         }

         @Override
         public void write(byte[] data, int offset, int byteCount) throws IOException {
            if (RealBufferedSink.this.closed) {
               throw new IOException(StringDecoder.decode(new byte[0], ""));
            } else {
               RealBufferedSink.this.buffer.write(data, offset, byteCount);
               RealBufferedSink.this.emitCompleteSegments();
            }
         }

         @Override
         public void flush() throws IOException {
            // Flushing this stream after close does nothing, where the outer flush would throw.
            if (!RealBufferedSink.this.closed) {
               RealBufferedSink.this.flush();
            }

         }

         @Override
         public void close() throws IOException {
            // Closing the stream closes this object and, through it, the wrapped sink.
            RealBufferedSink.this.close();
         }

         @Override
         public String toString() {
            return RealBufferedSink.this + StringDecoder.decode(new byte[0], "");
         }
      };
   }

   @Override
   public void flush() throws IOException {
      if (this.closed) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], ""));
      } else {
         if (this.buffer.size > 0L) {
            Sink target = this.sink;
            Buffer source = this.buffer;
            target.write(source, source.size);
         }

         this.sink.flush();
      }
   }

   @Override
   public boolean isOpen() {
      return !this.closed;
   }

   @Override
   public void close() throws IOException {
      if (!this.closed) {
         Throwable error = null;

         try {
            if (this.buffer.size > 0L) {
               this.sink.write(this.buffer, this.buffer.size);
            }
         } catch (Throwable e) {
            error = e;
         }

         try {
            this.sink.close();
         } catch (Throwable e) {
            if (error == null) {
               error = e;
            }
         }

         this.closed = true;
         if (error != null) {
            Util.sneakyRethrow(error);
         }
      }

   }

   @Override
   public Timeout timeout() {
      return this.sink.timeout();
   }

   @Override
   public String toString() {
      return StringDecoder.decode(new byte[0], "") + this.sink + StringDecoder.decode(new byte[0], "");
   }
}
