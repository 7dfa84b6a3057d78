// Stands in for the OkGo-shaped HTTP library (not served): MIME guessing and writing a body to a file.
package app.net.utils;

import android.os.SystemClock;

import app.net.model.DownloadProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {

    private HttpUtils() {
    }

    public static MediaType guessMimeType(String fileName) {
        String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    /**
     * Writes the body into folder/fileName (the URL's last path segment when fileName is empty),
     * keeping progress up to date and calling onProgress at most every 300 ms and at the end.
     * A progress set to PAUSE stops the copy.
     */
    public static File writeBody(Response response, String folder, String fileName, DownloadProgress progress,
                                 Runnable onProgress) throws IOException {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        if (fileName == null || fileName.isEmpty()) {
            String path = response.request().url().encodedPath();
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        if (folder == null || folder.isEmpty()) folder = System.getProperty("java.io.tmpdir");
        File dir = new File(folder);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        progress.folder = folder;
        progress.fileName = fileName;
        progress.savePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.currentSize = 0;
        byte[] buffer = new byte[8192];
        long lastReport = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (progress.status == DownloadProgress.PAUSE) throw new IOException("paused");
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= 300) {
                    lastReport = now;
                    onProgress.run();
                }
            }
        } finally {
            response.close();
        }
        progress.fraction = 1f;
        onProgress.run();
        return file;
    }
}
