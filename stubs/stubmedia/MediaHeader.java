// Shared by the player stand-ins (Aliyun player, ijkplayer; both not served, native): reads a network
// media's duration from its header as their demuxers do, a VOD HLS playlist (the sum of its
// #EXTINF) or an MP4 (moov/mvhd). Other sources are left to the caller.
package stubmedia;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class MediaHeader {

    private MediaHeader() {
    }

    /** The duration in ms, or -1 when the source is not an http(s) HLS/MP4 media whose header gives it. */
    public static long durationMs(String source, Map<String, String> headers) {
        if (source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            return -1;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                return -1;
            }
            DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
            in.mark(8);
            byte[] magic = new byte[7];
            in.readFully(magic);
            in.reset();
            if ("#EXTM3U".equals(new String(magic, StandardCharsets.US_ASCII))) {
                return playlist(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            }
            return mp4(in);
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A live playlist (no #EXT-X-ENDLIST) has no duration. */
    private static long playlist(BufferedReader reader) throws IOException {
        double seconds = 0;
        boolean ended = false;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
            } else if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        return ended ? Math.round(seconds * 1000) : -1;
    }

    /** Walks the boxes, entering moov, to its mvhd: duration / timescale. */
    private static long mp4(DataInputStream in) throws IOException {
        while (true) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, StandardCharsets.US_ASCII);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (name.equals("moov")) {
                continue;
            }
            if (name.equals("mvhd")) {
                int version = in.readInt() >>> 24;
                in.skipBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            if (size == 0) {
                return -1;
            }
            for (long left = size - header; left > 0; ) {
                int skipped = in.skipBytes((int) Math.min(left, Integer.MAX_VALUE));
                if (skipped <= 0) {
                    return -1;
                }
                left -= skipped;
            }
        }
    }
}
