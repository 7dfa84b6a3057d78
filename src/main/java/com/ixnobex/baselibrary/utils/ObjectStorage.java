/*
 * Stores one Java-serialized object per file in the app's private internal storage, through
 * Context.openFileInput and openFileOutput. writeObject replaces the file's content, readObject
 * returns the deserialized Object for the caller to cast, and deleteFile removes the file.
 * Failures are printed and reported as null or false.
 */
package com.ixnobex.baselibrary.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存储工具类
 */

public class ObjectStorage {

    public static Object readObject(Context context, String fileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // Context.openFileInput only takes a bare file name. A name with a path separator
            // throws, and that exception is caught below.
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            // The result is untyped, so a wrong cast fails at the caller, not here.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null covers a missing file, unreadable or incompatible data, and a stored null, and
        // callers cannot tell these apart.
        return null;

    }


    public static boolean writeObject(Context context, String fileName, Object writeObj) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE truncates an existing file of the same name.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            // writeObj and everything it references must be Serializable. Otherwise
            // NotSerializableException, an IOException, makes the method return false.
            oos.writeObject(writeObj);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;

    }

    /**
     *
     * @param context
     * @param fileName
     * @return true if deleted successed
     */
    public static boolean deleteFile(Context context, String fileName){

        // Context.deleteFile also returns false when no such file exists.
        return context.deleteFile(fileName);
    }

}
