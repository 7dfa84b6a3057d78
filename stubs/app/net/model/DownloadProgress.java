// Stands in for the OkGo-shaped HTTP library (not served): the state of one file download.
package app.net.model;

public class DownloadProgress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String id;
    public String url;
    public String folder;
    public String fileName;
    public String savePath;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    public int status = NONE;
    public Throwable error;
}
