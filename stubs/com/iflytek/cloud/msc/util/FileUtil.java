// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.msc.util.FileUtil (not served): file
// helpers the app's recorder uses to save recorded PCM and give it a WAV header.
package com.iflytek.cloud.msc.util;

import android.os.MemoryFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileUtil {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Makes the directory the file at path goes in.
     */
    public static boolean makeDir(String path) {
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    public static boolean saveFile(MemoryFile memoryFile, long length, String path) {
        if (memoryFile == null || length <= 0) {
            return false;
        }
        makeDir(path);
        try (InputStream in = memoryFile.getInputStream(); FileOutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            long left = length;
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
            return left == 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A ".wav" target gets a 16-bit mono WAV header in front of its PCM; raw PCM is left as it is.
     */
    public static boolean formatPcm(String extension, String path, int sampleRate) {
        if (extension == null || !extension.toLowerCase().endsWith("wav")) {
            return true;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            int dataLength = (int) file.length();
            byte[] pcm = new byte[dataLength];
            file.readFully(pcm);
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataLength)
                    .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                    .putShort((short) 2).putShort((short) 16)
                    .put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataLength);
            file.seek(0);
            file.write(header.array());
            file.write(pcm);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
