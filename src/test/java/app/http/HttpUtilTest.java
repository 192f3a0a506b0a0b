package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import d.DbSchema;
import d.IoUtils;
import d.Response;

/** The uploader's HTTP calls, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postFormSendsTheBatchAndReturnsTheAnswerOrNullWithACrashReport() {
        assertEquals("{\"code\":0}", HttpUtil.postForm(base + "/events", "[{\"id\":1}]"));
        assertEquals("POST [{\"id\":1}]", received.get(0));

        List<Throwable> crashes = FirebaseCrashlytics.getInstance().recordedExceptions;
        int before = crashes.size();
        assertNull(HttpUtil.postForm(base + "/broken", "[]"));
        assertTrue(crashes.size() > before);
    }

    @Test
    public void getAsyncHandsTheAnswerToTheUploadersCallback() throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        HttpUtil.getAsync(base + "/events", new DbSchema() {
            @Override
            public void onFailure(IoUtils call, IOException e) {
                answers.add("failed " + e);
            }

            @Override
            public void onResponse(IoUtils call, Response response) throws IOException {
                answers.add(response.body().string());
            }
        });
        assertEquals("{\"code\":0}", answers.poll(10, TimeUnit.SECONDS));
        assertEquals("GET ", received.get(0));
    }
}
