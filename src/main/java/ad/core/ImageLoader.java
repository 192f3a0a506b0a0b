/*
 * Loads images into ImageViews with Glide through a lazily created singleton. Each load submits a
 * HandlerTask to TaskExecutor: execute resolves the URL on a pool thread through AdNetworkUtils,
 * then the task's callback posts runOnHandler to the main-looper handler, which builds and starts
 * the Glide request. The public load methods differ only in which of the two private paths they
 * use and which placeholder, error holder and callback they pass. isGif picks a GIF or drawable
 * request from the resolved URL.
 */
package ad.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;

import ad.core.Task.HandlerTask;
import app.checksum.AdNetworkUtils;
import app.util2.CornerTransform;
import app.util2.NetworkUtil;
import logging.Logger;

/**
 * 图片加载器
 */
public class ImageLoader {

    /**
     * Used by loadImage, while the other path passes the same constant directly.
     */
    private static final bg.j_2 diskStrategy = bg.j_2.Jx;

    /**
     * Receives true when the request's success listener fires, and false on its failure listener
     * or on any exception while starting the request.
     */
    public interface ImageLoadCallback {

        void onImageLoadResult(boolean isSuccess);
    }

    @SuppressLint("CheckResult")
    private void loadImage(final Context context, final String url, final ImageView imageView, final int placeHolder,
                           final int errorHolder, final bv.h_2<Object> imageLoadListener, final boolean isCenterCrop) {
        // The executor gives this HandlerTask the main handler, so runOnHandler runs on the main
        // thread after execute finishes.
        final TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.submit(new HandlerTask() {
            // Starts as the raw url, so if resolveUrl throws, the task's callback still runs and
            // the request uses the unresolved address.
            String urlTemp = url;

            @Override
            public void execute() {
                urlTemp = AdNetworkUtils.resolveUrl(url);
            }

            @Override
            public void runOnHandler() {
                try {
                    final bv.i_2 options = new bv.i_2()
                            .br(placeHolder)
                            .a(diskStrategy);
                    // errorHolder reaches CornerTransform only when it is positive and
                    // isCenterCrop is true, and the five-argument public load always passes true.
                    if (errorHolder > 0 && isCenterCrop) {
                        options.a(new CornerTransform(errorHolder));
                    }
                    RequestManager request = requestManager(context);
                    // The listener is attached to this one request only.
                    RequestBuilder requestBuilder = request.load(urlTemp);
                    requestBuilder.b(imageLoadListener).apply(options).into(imageView);
                } catch (Exception e) {
                    // Errors while building the request are only logged, because this path has no
                    // callback to notify.
                    Logger.logError("San.ImageLoader", "load url failed: ", e);
                }
            }
        });
    }

    private void loadImageOrPlaceholder(Context context, String url, ImageView imageView, int placeHolder, ImageLoadCallback imageLoadCallback) {
        // An empty url with a placeholder shows the placeholder at once on the calling thread and
        // skips the loader. With placeholder 0, the empty url still goes through resolution and
        // Glide.
        if (TextUtils.isEmpty(url) && placeHolder != 0) {
            imageView.setImageResource(placeHolder);
            return;
        }
        final TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.submit(new HandlerTask() {
            String urlTemp = url;

            @Override
            public void execute() {
                urlTemp = AdNetworkUtils.resolveUrl(url);
            }

            @Override
            public void runOnHandler() {
                try {
                    RequestManager request = requestManager(context);
                    // 根据url判断使用jpg还是gif的
                    RequestBuilder requestTypeBuilder = (isGif(urlTemp)) ? request.asGif() : request.asDrawable();
                    // Placeholder options are applied only for a non-zero resource id.
                    if (placeHolder != 0) {
                        final bv.i_2 options = (bv.i_2) new bv.i_2()
                                .br(placeHolder)
                                .a(bg.j_2.Jx)
                                .bw(3000);
                        requestTypeBuilder.apply(options);
                    }
                    // The overload receiving a Drawable reports true and the one receiving the
                    // error-typed argument reports false, and both return false.
                    requestTypeBuilder.load(urlTemp).b(new bv.h_2<Drawable>() {
                        @Override
                        public boolean a(Drawable e, Object model, bw.p_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageLoadCallback != null) {
                                imageLoadCallback.onImageLoadResult(true);
                            }
                            return false;
                        }

                        @Override
                        public boolean a(@Nullable bg.q_2 e, Object model, bw.p_2<Drawable> target, boolean isFirstResource) {
                            if (imageLoadCallback != null) {
                                imageLoadCallback.onImageLoadResult(false);
                            }
                            return false;
                        }
                    }).into(imageView);
                } catch (Exception e) {
                    Logger.logError("San.ImageLoader", "load url failed: ", e);
                    // A throw while starting the request counts as a failed load, so a caller with
                    // a callback hears false.
                    if (imageLoadCallback != null) {
                        imageLoadCallback.onImageLoadResult(false);
                    }
                }
            }
        });
    }

    /**
     * Get ImageLoader instance.
     *
     * @return ImageLoader
     */
    public static ImageLoader getInstance() {
        // Uses double-checked locking, and instance is volatile so other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private static RequestManager requestManager(Context context) {
        // Uses the application context when NetworkUtil.shouldUseAppContext says so, and otherwise
        // binds Glide to the given context.
        if (NetworkUtil.shouldUseAppContext(context)) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(context);
    }

    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    private boolean isGif(String url) {
        String temp = url;
        // 如果是url，尝试获取文件名称
        if (URLUtil.isNetworkUrl(url)) {
            String urlFileName = URLUtil.guessFileName(url, null, null);
            if (!TextUtils.isEmpty(urlFileName)) {
                temp = urlFileName;
            }
        }
        // For network URLs the guessed file name is tested, otherwise the string itself. The test
        // ignores case and needs no dot, so a path ending in .GIF counts, and so does any string
        // ending in gif, such as mygif.
        return temp.toLowerCase().endsWith("gif");
    }

    /**
     * Load NetworkImageUrl into imageView.
     *
     * @param context     context.
     * @param url         networkImageUrl.
     * @param imageView   imageView.
     * @param placeHolder imageResId.
     */
    public void load(Context context, String url, ImageView imageView, int placeHolder) {
        // Takes the placeholder path with no callback, so a failed load is silent.
        loadImageOrPlaceholder(context, url, imageView, placeHolder, null);
    }

    /**
     * Load NetworkImageUrl into imageView.
     *
     * @param context     context.
     * @param url         networkImageUrl.
     * @param imageView   imageView.
     * @param errorHolder errorHolder.
     * @param placeHolder imageResId.
     */
    public void load(Context context, String url, ImageView imageView, int placeHolder, int errorHolder) {
        // Takes the other path: no GIF check, no callback, and center crop fixed to true.
        loadImage(context, url, imageView, placeHolder, errorHolder, null, true);
    }

    /**
     * Load ImageUrl into ImageView.
     *
     * @param context           context.
     * @param url               url to load image.
     * @param imageView         destination ImageView.
     * @param imageLoadCallback result callback.
     */
    public void load(Context context, String url, ImageView imageView, ImageLoadCallback imageLoadCallback) {
        // Placeholder 0 means an empty url is not short-circuited and is handed to the loader.
        loadImageOrPlaceholder(context, url, imageView, 0, imageLoadCallback);
    }

    /**
     * Load Url into ImageView.
     *
     * @param context   context.
     * @param url       networkImageUrl.
     * @param imageView imageView.
     */
    public void loadWithoutPlaceholder(Context context, String url, ImageView imageView) {
        loadImageOrPlaceholder(context, url, imageView, 0, null);
    }

    /**
     * Load Url into ImageView.
     *
     * @param context           context.
     * @param url               imageUrl.
     * @param imageView         imageView.
     * @param placeHolder       placeHolder.
     * @param imageLoadCallback imageload callback.
     */
    public void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeHolder, ImageLoadCallback imageLoadCallback) {
        loadImageOrPlaceholder(context, url, imageView, placeHolder, imageLoadCallback);
    }
}
