package download;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.checksum.ObjectPool;
import app.checksum.ReflectUtils;
import app.download.DownloadTracker;
import app.files.FileHandle;
import app.net.HttpClient;
import app.util2.IoUtils;
import san.transfer.Chunk;

/**
 * Downloads a task's URL (its tag) into its sink, chunk by chunk with ranged requests. A chunk holds
 * its first and last offset and the bytes done, so a chunk cut short goes on from where it stopped
 * when the task runs again.
 */
public class ChunkDownloader implements TaskAction {
    static final long CHUNK_SIZE = 1L << 20;
    private static final int BUFFER_WAIT_MS = 10000;

    private final HttpClient client;
    private final ObjectPool buffers;
    private final TaskListener listener;

    public ChunkDownloader(HttpClient client, ObjectPool buffers, TaskListener listener) {
        this.client = client;
        this.buffers = buffers;
        this.listener = listener;
    }

    @Override
    public void execute(DownloadTask task) throws Exception {
        String url = task.getTag();
        if (task.getSegments().isEmpty()) {
            task.setSegments(split(task, url));
        }
        ReflectUtils buffer = buffers.acquire(BUFFER_WAIT_MS);
        if (buffer == null) {
            throw new DownloadException(-1, "no buffer free for " + url);
        }
        FileHandle sink = task.getSink();
        try {
            sink.open(FileHandle.AccessMode.RW);
            for (Chunk chunk : task.getSegments()) {
                DownloadTracker tracker = new DownloadTracker(chunk);
                tracker.expectedKey = url;
                if (!tracker.isComplete()) {
                    fetch(task, tracker, sink, buffer.data);
                }
                tracker.onDone(url, true);
            }
        } finally {
            sink.close();
            buffers.restore(buffer);
        }
    }

    /** Learns the length of url and cuts it in chunks: one chunk when the server serves no ranges. */
    private List<Chunk> split(DownloadTask task, String url) throws IOException, DownloadException {
        HttpClient.Request request = client.newRequest(url);
        request.setRange(0, -1);
        HttpClient.Response response = client.execute(request);
        // Only the headers are wanted.
        request.AdError();
        IoUtils.closeQuietly(response.openStream());
        int code = response.setErrorMessage();
        long length = response.getContentLength();
        if ((code != 200 && code != 206) || length <= 0) {
            throw new DownloadException(code, "cannot download " + url + ", length " + length);
        }
        task.setTotalBytes(length);
        long size = code == 206 ? CHUNK_SIZE : length;
        List<Chunk> chunks = new ArrayList<>();
        for (long start = 0; start < length; start += size) {
            chunks.add(new Chunk(start, Math.min(start + size, length) - 1, 0));
        }
        return chunks;
    }

    private void fetch(DownloadTask task, DownloadTracker tracker, FileHandle sink, byte[] buffer)
            throws IOException, DownloadException {
        Chunk chunk = tracker.task;
        String url = tracker.expectedKey;
        long done = chunk.getExpireTime();
        long from = chunk.getOffset() + done;
        HttpClient.Request request = client.newRequest(url);
        request.setRange(from, chunk.getErrorCode());
        HttpClient.Response response = client.execute(request);
        int code = response.setErrorMessage();
        InputStream in = response.openStream();
        try {
            // A server that serves no ranges sends the whole file, which only fits a chunk starting at 0.
            if (code != 206 && !(code == 200 && from == 0)) {
                throw new DownloadException(code, "no range from " + from + " of " + url);
            }
            sink.allocate(FileHandle.AccessMode.Write, from);
            long left = chunk.getErrorCode() - from + 1;
            int n;
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                if (task.isCancelled()) {
                    request.AdError();
                    throw new DownloadException(-1, "cancelled " + url);
                }
                sink.write(buffer, 0, n);
                done += n;
                left -= n;
                tracker.onAdvance(url, done, chunk.getOffset() + done);
                task.setDoneBytes(task.getDoneBytes() + n);
                listener.onBytes(task, task.getTotalBytes(), task.getDoneBytes());
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
        if (!tracker.isComplete()) {
            throw new DownloadException(code, "chunk of " + url + " cut short at " + (chunk.getOffset() + done));
        }
    }
}
