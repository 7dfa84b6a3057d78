/*
 * Extracts a zip archive into a folder on a background thread and checks that each entry resolves
 * inside that folder. It reports the outcome to the logs, to an event reporter, and to a
 * gather-data report chosen by archive type. unzipAsync derives the folder from the archive path,
 * clears any previous extraction, then hands off to unzipFile through the main handler; unzipFile
 * moves the extraction back onto the background executor. Any failure, including an entry that
 * escapes the folder, stops the whole extraction, deletes the output folder and calls onFailure;
 * on success, onSuccess is called from the background thread.
 */
package com.zenvenia.live.utils;

import app.log.Logger;

import app.async.BackgroundExecutor;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩包解压工具类
 */
public class ZipUtils {

    private static void reportUnzipEvent(String fileName, String type, int result, String errorReason) {
        // A null reason is sent as an empty string.
        String content = errorReason == null ? "" : errorReason;
        // Types other than the five listed produce no report.
        switch (type) {
            /**公共资源 3240*/
            case "common":
                DataGatherManager.getInstance().reportFileState3240(GatherDataManager.getInstance().getGatherData(),
                        fileName, result, content);
                break;
            /**webgame资源 3241*/
            case "WebGame":
            case "JS":
            case "Res":
            case "Sound":
                DataGatherManager.getInstance().reportFileState3241(GatherDataManager.getInstance().getGatherData(),
                        fileName, result, content);
                break;
        }
    }

    private static void checkEntryInFolder(String folder, String zipEntryName) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison. For
        // example, with folder /d/pack/ and entry ../x, the target becomes /d/x, which neither
        // equals /d/pack nor starts with /d/pack/, so an IOException is thrown.
        File base = new File(folder).getCanonicalFile();
        File target = new File(base, zipEntryName.replace("\\", "/")).getCanonicalFile();
        // Comparing against the base plus a separator stops a sibling such as /d/package from
        // passing as a prefix of /d/pack.
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + zipEntryName);
        }
    }

    public static File resolveEntryFile(String path, String zipEntryName) {
        zipEntryName = zipEntryName.replace("\\", "/");  //注意windows系统路径分隔符与linux不同
        String[] paths = zipEntryName.split("/");
        File current = new File(path);
        // For a\b\c.txt the parts are a, b and c.txt: the parent path/a/b is created with mkdirs
        // and path/a/b/c.txt is returned. A single name such as c.txt maps straight to path/c.txt
        // without creating anything.
        if (paths.length > 1) {
            for (int i = 0; i < paths.length - 1; i++) {
                current = new File(current, paths[i]);
            }
            if (!current.exists()) {
                current.mkdirs();
            }
            return new File(current, paths[paths.length - 1]);
        } else {
            return new File(current, zipEntryName);
        }
    }

    public static void unzipAsync(final String zipFilePath, final String type, final ZipCallback callback) {
        String fileFolderPath;
        /** 解压到与zip包同名(去掉扩展名)的目录*/
        if (zipFilePath.lastIndexOf(".") > 0) {
            // For /data/res/pack.zip the folder is /data/res/pack; a path with no dot after index
            // 0 is used unchanged.
            fileFolderPath = zipFilePath.substring(0, zipFilePath.lastIndexOf("."));
        } else {
            fileFolderPath = zipFilePath;
        }
        final String fileFolderPathUse = fileFolderPath;
        BackgroundExecutor.execute(() -> {
            /** 解压之前先删除上次解压生产的文件*/
            if (FileUtils.isPathExists(fileFolderPathUse)) {
                FileUtils.deleteRecursive(new File(fileFolderPathUse));
            }
            // unzipFile starts only after the old folder is removed, so stale files from an
            // earlier extraction do not mix with the new ones.
            LiveApp.getMainHandler().post(() ->
                    unzipFile(zipFilePath, fileFolderPathUse, type, callback));
        });
    }

    /**
     * 解压zip文件
     *
     * @param zipFilePath      zip文件地址(包含文件名称)
     * @param unZipfileFolder  zip文件输出路径名或文件夹
     * @param zipType          解压文件类型
     */
    public static void unzipFile(final String zipFilePath,
                                 String unZipfileFolder,
                                 final String zipType,
                                 final ZipCallback callback) {
        // A trailing separator is needed because directory entries are joined to this path by
        // plain string concatenation below.
        if (!unZipfileFolder.endsWith("/") && !unZipfileFolder.endsWith("\\")) {
            unZipfileFolder = unZipfileFolder + File.separator;
        }
        final String finalUnZipfileFolder = unZipfileFolder;
        File archiveFile = new File(zipFilePath);
        // A missing archive gives an empty name for logs and reports; opening it in the background
        // then throws, and the run takes the failure path.
        final String fileName = archiveFile.exists() ? archiveFile.getName() : "";
        Logger.verbose("开始解压 zipFile：" + fileName);
        EventReporter.report("开始解压", fileName);
        BackgroundExecutor.execute(() -> {
            try (ZipFile zipFile = new ZipFile(zipFilePath)) {
                Enumeration zList = zipFile.entries();
                ZipEntry ze = null;
                byte[] buf = new byte[4096];
                while (zList.hasMoreElements()) {
                    ze = (ZipEntry) zList.nextElement();
                    // The check runs before anything is written for this entry, so an escaping
                    // entry aborts the run after earlier entries were written; the catch then
                    // deletes the folder.
                    checkEntryInFolder(finalUnZipfileFolder, ze.getName());
                    if (ze.isDirectory()) {
                        String folderPath = finalUnZipfileFolder + ze.getName();
                        folderPath.trim();
                        File folder = new File(folderPath);
                        // mkdir creates only the last level; files in deeper folders rely on
                        // resolveEntryFile, which uses mkdirs.
                        folder.mkdir();
                    } else {
                        File realFile = resolveEntryFile(finalUnZipfileFolder, ze.getName());
                        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(realFile));
                             InputStream is = new BufferedInputStream(zipFile.getInputStream(ze))) {
                        int readLen = 0;
                        // The single 4096-byte buffer is reused for every entry, and each read
                        // asks for its full size.
                        while ((readLen = is.read(buf, 0, 1024 * 4)) != -1) {
                            os.write(buf, 0, readLen);
                        }
                        is.close();
                        os.close();
                        }
                    }
                }
                zipFile.close();
                /**解压文件成功*/
                EventReporter.report("zip解压-成功", fileName);
                Logger.verbose("zip解压-成功:" + fileName);
                // Result 1 marks success with an empty reason; the failure path below sends 0 with
                // the exception message.
                reportUnzipEvent(fileName, zipType, 1, "");
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The failure report and onFailure wait until the partial output folder has been
                // removed.
                FileUtils.deleteDirectoryAsync(finalUnZipfileFolder, () -> {
                    /**解压遇到错误*/
                    Logger.verbose("zip解压-失败" + fileName);
                    reportUnzipEvent(fileName, zipType, 0, e.getLocalizedMessage());
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
            }
            // These end-of-run logs run after both the success and the failure path.
            Logger.verbose("交互课件日志  zipend" + zipType + " " + fileName);
            EventReporter.report("交互课件日志", "zipend" + zipType + " " + fileName);
        });
    }

    /**
     * onSuccess runs on the background thread that did the extraction; onFailure runs from the
     * completion callback of the folder deletion.
     */
    public interface ZipCallback {

        void onSuccess();

        void onFailure();
    }
}
