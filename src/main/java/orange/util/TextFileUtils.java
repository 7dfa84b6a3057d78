/*
 * Reads a named asset as UTF-8 through a BufferedReader, which try-with-resources closes even when
 * a read fails.
 */
package orange.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class TextFileUtils {
    private TextFileUtils() {
    }

    /**
     * Reads a text file from the app's assets; "" when it can't be read.
     */
    public static String readText(String assetName, Context context) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops \n, \r or \r\n, and one \n follows every line, so "a\r\nb" comes
                // back as "a\nb\n".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A failure partway through still returns the lines read before it.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
