// Stand-in for Glide (com.github.bumptech.glide:glide), whose AAR drags in the AndroidX fragment tree that no caller needs: load(url).into(view) fetches the image on a worker thread, decodes it and sets it on the view.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String url;

    private Glide() {
    }

    public static Glide with(View view) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView target) {
        String source = url;
        WORKER.execute(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) MAIN.post(() -> target.setImageBitmap(bitmap));
            } catch (Exception ignored) {
                // nothing to show
            }
        });
    }
}
