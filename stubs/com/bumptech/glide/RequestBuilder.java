// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide, served only as an AAR): a download into the app's disk cache, or an image decoded into a view, under the names the code calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.bumptech.glide.load.DataSource;

/**
 * {@code cC(url)} is load(url), {@code a(options)} apply(options), {@code jN()} submit(): the
 * future gives the cached file of the url, downloaded first unless the options allow only the
 * cache (then a missing file fails the future). {@code into(view)} shows the placeholder, downloads
 * the same way (a local path is read as it is), decodes and transforms the file and sets it on the
 * view on the main thread, after telling the listeners ({@code b(listener)} and the default ones).
 */
public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final Context context;
    private String url;
    private bv.i_2 options = new bv.i_2();
    private final List<bv.h_2<T>> listeners = new ArrayList<>();

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> cC(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> load(String url) {
        return cC(url);
    }

    public RequestBuilder<T> a(bv.i_2 options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> apply(bv.i_2 options) {
        return a(options);
    }

    public RequestBuilder<T> b(bv.h_2<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<T> jN() {
        final String source = url;
        final bv.i_2 opts = options;
        return EXECUTOR.submit(() -> (T) fetch(source, opts));
    }

    @SuppressWarnings("unchecked")
    public void into(ImageView target) {
        final String source = url;
        final bv.i_2 opts = options;
        final List<bv.h_2<Object>> all = new ArrayList<>((List<bv.h_2<Object>>) (List<?>) listeners);
        all.addAll(RequestManager.DEFAULT_LISTENERS);
        if (opts.placeholder != 0) {
            target.setImageResource(opts.placeholder);
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = BitmapFactory.decodeFile(fetch(source, opts).getPath());
                if (bitmap == null) {
                    error = new IOException("not an image: " + source);
                } else if (opts.transformation != null) {
                    bitmap = opts.transformation.transform(bitmap);
                }
            } catch (IOException e) {
                error = e;
            }
            final Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            final bg.q_2 failure = error == null ? null : new bg.q_2(error.getMessage(), error);
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean handled = false;
                for (bv.h_2<Object> listener : all) {
                    handled |= drawable != null
                            ? listener.a(drawable, source, null, DataSource.REMOTE, true)
                            : listener.a(failure, source, null, true);
                }
                if (drawable != null && !handled) {
                    target.setImageDrawable(drawable);
                }
            });
        });
    }

    private File fetch(String source, bv.i_2 opts) throws IOException {
        if (source == null || source.isEmpty()) {
            throw new IOException("no url");
        }
        if (!source.contains("://") || source.startsWith("file://")) {
            File local = new File(source.startsWith("file://") ? source.substring(7) : source);
            if (!local.isFile()) {
                throw new IOException("no such file: " + source);
            }
            return local;
        }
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
