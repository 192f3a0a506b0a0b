package app.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ad.core.Task;
import ad.core.TaskExecutor;

/**
 * Blurred copies of the images shown in ImageViews, for backgrounds.
 */
public class BlurHelper {
    private static final int SCALE = 8;
    private static final int RADIUS = 2;

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);
    }

    /**
     * Blurs the view's current image off the main thread and hands the result to the callback on
     * the main thread. Nothing is delivered when the view shows no image.
     */
    public static void blur(ImageView imageView, BlurCallback callback) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        final Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        TaskExecutor.getInstance().submit(new Task.HandlerTask() {
            private Bitmap blurred;

            @Override
            public void execute() {
                blurred = boxBlur(Bitmap.createScaledBitmap(source,
                        Math.max(1, source.getWidth() / SCALE), Math.max(1, source.getHeight() / SCALE), true));
            }

            @Override
            public void runOnHandler() {
                if (blurred != null) {
                    callback.onBlurred(blurred);
                }
            }
        });
    }

    /**
     * Each pixel becomes the mean of the square of RADIUS around it, per channel.
     */
    static Bitmap boxBlur(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        bitmap.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = Math.max(0, y - RADIUS); dy <= Math.min(height - 1, y + RADIUS); dy++) {
                    for (int dx = Math.max(0, x - RADIUS); dx <= Math.min(width - 1, x + RADIUS); dx++) {
                        int c = in[dy * width + dx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
