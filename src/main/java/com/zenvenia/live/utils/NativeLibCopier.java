/*
 * Copies the files bundled under the asset folder libs_x86 into an app-private directory of the
 * same name, on a background thread. It also reports whether the device's ABI list includes an x86
 * variant. copyAssetLibs lists the asset folder and builds each destination path from
 * getLibDirPath. It then streams each file through writeStreamToFile, which replaces any copy that
 * is already there.
 */
package com.zenvenia.live.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import app.async.BackgroundExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeLibCopier {

    /**将流copy到文件下 */
    private static void writeStreamToFile(InputStream fis, String desPath) {
        File FileNative = new File(desPath);
        // Deleting first means every call overwrites the previous copy rather than skipping a file
        // that already exists.
        if (FileNative.exists()) {
            FileNative.delete();
        }
        try {
            if (!FileNative.exists()) {
                FileOutputStream fos = new FileOutputStream(FileNative);
                byte[] buffer = new byte[fis.available()];
                int lenght;
                while ((lenght = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, lenght);
                }
                fos.flush();
                fos.close();
                // This closes the input stream the caller passed in, so the caller hands ownership
                // of that stream to this method.
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**copy动态库 */
    public static void copyAssetLibs(final Context context) {
        BackgroundExecutor.execute(() -> {
            AssetManager asset_manager = context.getAssets();
            String libPath = getLibDirPath(context);
            try {
                String[] eachLibName = asset_manager.list("libs_x86");
                // An empty or missing asset folder copies nothing.
                if (eachLibName == null || eachLibName.length == 0) {
                    return;
                }
                for (String liba : eachLibName) {
                    String so = "libs_x86" + File.separator + liba;
                    String desPath = libPath + liba;
                    String[] test = asset_manager.list(so);
                    // Only entries whose own listing is empty are copied, so folders with contents
                    // are skipped; for example an entry a.so is written to the private directory
                    // path plus a.so.
                    if (test != null && test.length == 0) {
                        writeStreamToFile(asset_manager.open(so), desPath);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        });
    }

    public static String getLibDirPath(Context context) {
        // getDir creates the directory when it is absent, and the returned path ends in a
        // separator so callers can append a file name directly, as copyAssetLibs does.
        File libsFile = context.getDir("libs_x86", Context.MODE_PRIVATE);
        String libPath = libsFile.getPath() + File.separator; /**添加最后的 '/' 符, 方面后面使用*/
        return libPath;
    }

    public static boolean isX86Device() {
        String[] abiArr;
        // Before Lollipop only the primary and secondary ABI fields exist, so those two are the
        // ones checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abiArr = Build.SUPPORTED_ABIS;
        } else {
            abiArr = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        for (String abi : abiArr) {
            // This is a substring match, so both x86 and x86_64 count.
            if (abi.contains("x86")) {
                return true;
            }
        }
        return false;
    }
}
