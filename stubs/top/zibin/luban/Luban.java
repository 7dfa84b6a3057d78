// Stand-in for the Luban image compressor's top.zibin.luban.Luban (not served): off the main
// thread, scales an image down by powers of two until its long side is at most 1280 px and writes
// it as a JPEG in the app's cache; files of 100 KB or less are passed on as they are. The listener
// is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * with returns a Builder, and load and setCompressListener only store values. launch reads the
 * listener once, posts onStart, runs compress on a new thread, then posts onSuccess with the file
 * or onError with the caught IOException or RuntimeException. A missing file or an undecodable
 * image fails with IOException. For example, a 5000 px long side gives a sample size of 4, which
 * decodes to 1250 px.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final long IGNORE_BYTES = 100 * 1024;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String path;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final OnCompressListener current = listener;
            if (current != null) {
                handler.post(current::onStart);
            }
            new Thread(() -> {
                try {
                    File result = compress();
                    if (current != null) {
                        handler.post(() -> current.onSuccess(result));
                    }
                } catch (IOException | RuntimeException e) {
                    if (current != null) {
                        handler.post(() -> current.onError(e));
                    }
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("no image at " + path);
            }
            if (source.length() <= IGNORE_BYTES) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
