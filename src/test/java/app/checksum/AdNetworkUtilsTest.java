package app.checksum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.AppStore;
import san.transfer.DownloadTask;

/** The ad SDK's downloads into the cache, from a stand-in file server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkUtilsTest {
    private static final int MB = 1 << 20;

    private final byte[] file = new byte[5 * MB / 2];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /** Chunk responses still to be cut short at cutAt, the absolute offset where they stop. */
    private final AtomicInteger cuts = new AtomicInteger();
    private long cutAt;
    /** Whether bodies go out 64 KB every 100 ms. */
    private volatile boolean slow;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        AppStore.init(RuntimeEnvironment.getApplication());
        new Random(7).nextBytes(file);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Serves file at /media/*, honouring "Range: bytes=from-[to]"; anything else is 404. */
    private void serve(HttpExchange exchange) throws IOException {
        try {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(exchange.getRequestURI().getPath() + " " + range);
            if (!exchange.getRequestURI().getPath().startsWith("/media/")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(bounds[0]);
            int to = bounds[1].isEmpty() ? file.length - 1 : Integer.parseInt(bounds[1]);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            exchange.sendResponseHeaders(206, to - from + 1);
            OutputStream body = exchange.getResponseBody();
            boolean cut = !bounds[1].isEmpty() && from <= cutAt && cutAt <= to && cuts.getAndDecrement() > 0;
            int end = cut ? (int) cutAt : to + 1;
            for (int at = from; at < end; at += 65536) {
                body.write(file, at, Math.min(65536, end - at));
                body.flush();
                if (slow) {
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException ignored) {
            // The client hung up (it wanted only the headers) or the response was cut short.
        } finally {
            exchange.close();
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static final class Result implements AdLoadCallback {
        final CountDownLatch finished = new CountDownLatch(1);
        volatile boolean started;
        volatile boolean success;
        volatile int code;
        volatile String path;

        @Override
        public void onStart(DownloadTask task) {
            started = true;
        }

        @Override
        public void onFinish(boolean success, DownloadTask task, int errorCode, String errorMessage) {
            this.success = success;
            this.code = errorCode;
            this.path = task.getExtra();
            finished.countDown();
        }

        @Override
        public String getTag() {
            return "test";
        }

        Result await() throws InterruptedException {
            assertTrue("download finished", finished.await(30, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void downloadsInChunksAndResumesACutChunk() throws Exception {
        cutAt = MB + 300_000;
        cuts.set(1);
        String url = url("/media/video.mp4");

        Result result = new Result();
        AdNetworkUtils.download(url, 0, 0, "", result);
        result.await();

        assertTrue(result.started);
        assertTrue(result.success);
        assertArrayEquals(file, Files.readAllBytes(Paths.get(result.path)));
        // The probe, then one request a chunk; the cut chunk goes on from where it stopped.
        assertEquals(List.of("/media/video.mp4 bytes=0-", "/media/video.mp4 bytes=0-1048575",
                "/media/video.mp4 bytes=1048576-2097151", "/media/video.mp4 bytes=1348576-2097151",
                "/media/video.mp4 bytes=2097152-2621439"), ranges);
        assertTrue(AdNetworkUtils.isDownloaded(url));
        assertEquals(result.path, AdNetworkUtils.resolveUrl(url));

        // A downloaded file is handed out again without a request.
        Result again = new Result();
        AdNetworkUtils.download(url, 0, 0, "", again);
        assertTrue(again.await().success);
        assertEquals(result.path, again.path);
        assertEquals(5, ranges.size());
    }

    @Test
    public void failuresAreReportedAndALaterDownloadGoesOn() throws Exception {
        Result missing = new Result();
        AdNetworkUtils.download(url("/gone.mp4"), 0, 0, "", missing);
        assertFalse(missing.await().success);
        assertEquals(404, missing.code);
        assertFalse(AdNetworkUtils.isDownloaded(url("/gone.mp4")));
        assertEquals(url("/gone.mp4"), AdNetworkUtils.resolveUrl(url("/gone.mp4")));

        // Cut every time: the first try and each retry fail.
        cutAt = 2 * MB + 100_000;
        cuts.set(Integer.MAX_VALUE);
        String url = url("/media/banner.png");
        Result failed = new Result();
        AdNetworkUtils.download(url, 0, 0, "", failed);
        assertFalse(failed.await().success);
        assertFalse(AdNetworkUtils.isDownloaded(url));

        cuts.set(0);
        ranges.clear();
        Result resumed = new Result();
        AdNetworkUtils.download(url, 0, 0, "", resumed);
        assertTrue(resumed.await().success);
        assertEquals(List.of("/media/banner.png bytes=2197152-2621439"), ranges);
        assertArrayEquals(file, Files.readAllBytes(Paths.get(resumed.path)));
    }

    @Test
    public void aDownloadOutOfTimeStopsAndStartsAnewLater() throws Exception {
        slow = true;
        String url = url("/media/slow.mp4");
        Result stopped = new Result();
        long start = System.currentTimeMillis();
        AdNetworkUtils.download(url, 300, 0, "", stopped);
        assertFalse(stopped.await().success);
        assertTrue(System.currentTimeMillis() - start < 5_000);

        slow = false;
        ranges.clear();
        Result fresh = new Result();
        AdNetworkUtils.download(url, 0, 0, "", fresh);
        assertTrue(fresh.await().success);
        assertEquals(List.of("/media/slow.mp4 bytes=0-", "/media/slow.mp4 bytes=0-1048575",
                "/media/slow.mp4 bytes=1048576-2097151", "/media/slow.mp4 bytes=2097152-2621439"), ranges);
        assertArrayEquals(file, Files.readAllBytes(Paths.get(fresh.path)));
    }
}
