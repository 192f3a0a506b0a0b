// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide, served only as an AAR): a download into the app's disk cache, under the names the code calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * {@code cC(url)} is load(url), {@code a(options)} apply(options), {@code jN()} submit(): the
 * future gives the cached file of the url, downloaded first unless the options allow only the
 * cache (then a missing file fails the future). {@code into(view)} downloads the same way, decodes
 * the file and sets it on the view on the main thread.
 */
public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final Context context;
    private String url;
    private bv.i_2 options = new bv.i_2();

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> cC(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> a(bv.i_2 options) {
        this.options = options;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<T> jN() {
        final String source = url;
        final bv.i_2 opts = options;
        return EXECUTOR.submit(() -> (T) fetch(source, opts));
    }

    public void into(ImageView target) {
        final String source = url;
        final bv.i_2 opts = options;
        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(fetch(source, opts).getPath());
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> target.setImageBitmap(bitmap));
                }
            } catch (IOException ignored) {
                // nothing to show
            }
        });
    }

    private File fetch(String source, bv.i_2 opts) throws IOException {
        File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
        File file = new File(dir, Integer.toHexString(source.hashCode()) + "_" + source.length());
        if (file.length() > 0) {
            return file;
        }
        if (opts.onlyRetrieveFromCache) {
            throw new IOException("not in cache: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no cache folder");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(opts.timeoutMs);
        connection.setReadTimeout(opts.timeoutMs);
        File part = new File(dir, file.getName() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) {
            throw new IOException("cache write failed");
        }
        return file;
    }
}
