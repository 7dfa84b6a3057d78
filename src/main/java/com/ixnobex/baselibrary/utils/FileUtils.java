/*
 * Static helpers for reading and writing whole files as text. readFileToString and
 * writeStringToFile each open a raw stream and wrap it in a buffered reader or writer, then
 * release both through closeQuietly in a finally block. Errors are printed and never thrown: the
 * readers return null, and the writer just returns.
 */
package com.ixnobex.baselibrary.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    /**
     * Null is accepted and skipped, and any Throwable from close is swallowed, so calling it twice
     * on the same stream is harmless.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Returns null when the file cannot be opened. The caller owns the returned stream and must
     * close it.
     */
    public static FileInputStream openInputStream(String filePath) {
        File file = new File(filePath);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fileInputStream;
    }

    public static String readFileToString(File file) {
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(file);

            StringBuilder content = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine strips line terminators and nothing puts them back, so a file holding
            // "a\nb" reads as "ab".
            while (null != (line = reader.readLine())) {
                content.append(line);
            }

            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(reader);
        }
        // Reached only after an exception, such as a missing file. An empty file instead returns
        // "".
        return null;
    }

    public static void writeStringToFile(File file, String text) {
        // Locking on the class object means only one thread at a time can run the write across all
        // callers of this method.
        synchronized (FileUtils.class) {
            FileOutputStream outputStream = null;
            BufferedWriter writer = null;
            try {
                // Opening a FileOutputStream this way replaces any existing content of the file.
                outputStream = new FileOutputStream(file);

                writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                writer.write(text);
                // The flush is needed because the finally block closes outputStream before writer.
                // Without it, buffered characters could still be in the writer when the underlying
                // stream closes.
                writer.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(outputStream);
                closeQuietly(writer);
            }
        }

    }
}
