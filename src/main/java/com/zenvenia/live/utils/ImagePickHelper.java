/*
 * Lets an activity pick one image from the gallery, checks it, compresses it with Luban and
 * reports the outcome through the listener. openImagePicker starts a pick activity under request
 * code 1002, and the caller must forward its result into onActivityResult, which ignores any other
 * code. That method turns the returned Uri into a File, rejects files over 20480000 bytes or whose
 * extension is not in the image list, then hands the path to compression. The compressed file is
 * size-checked again before onFileReady is called.
 */
package com.zenvenia.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;

public class ImagePickHelper {

    /**
     * May be null; every callback site checks it first, so with no listener the results are
     * dropped without any report.
     */
    private OnImagePickListener listener;

    /**
     * onFileTooLarge can come from two places: the check on the picked file and the check on the
     * compressed file.
     */
    public interface OnImagePickListener {
        void onFileTooLarge();

        void onPickFailed();

        void onFileReady(File file);
    }

    public ImagePickHelper(OnImagePickListener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives in the activity's own onActivityResult, which must pass it to
     * onActivityResult here for the 1002 code to be matched.
     */
    public void openImagePicker(Activity activity) {
        activity.startActivityForResult(createPickImageIntent(), 1002);
    }

    /**
     * No result code is taken, so the outcome is judged only by whether the Intent carries a Uri;
     * a missing Intent or Uri is reported as a pick failure.
     */
    public void onActivityResult(Context context, int requestCode, Intent data) {
        if (requestCode != 1002) {
            return;
        }
        if (data == null || data.getData() == null) {
            if (listener != null) listener.onPickFailed();
            return;
        }

        File file = uriToFile(data.getData(), context);
        // A Uri that resolves to no path counts as a failure.
        if (file == null) {
            if (listener != null) listener.onPickFailed();
            return;
        }

        // 检查文件大小
        if (file.length() > 20480000) {
            if (listener != null) listener.onFileTooLarge();
            return;
        }

        // The extension test below reads the Uri, not this path, so for a content Uri the
        // provider's MIME type can decide it.
        String fullimgurl = file.getPath();
        // getFileExtension may give "jpg" from MimeTypeMap or ".jpg" from extensionOf; both pass,
        // because isImageName tests the list string with contains.
        if (TextUtils.isEmpty(fullimgurl) || !isImageName(getFileExtension(context, data.getData()))) {
            if (listener != null) listener.onPickFailed();
            return;
        }

        // 不进行裁剪，直接压缩并处理
        compressAndUpload(context, fullimgurl);
    }

    /**
     * launch starts the compression and the results come back through the callbacks set here
     * rather than as a return value.
     */
    private void compressAndUpload(Context context, String photoPath) {
        Luban.Builder builder = Luban.with(context);
        builder.load(photoPath);
        // Only onError and onSuccess reach the listener: onError reports failure, and the file given
        // to onSuccess is held to the same 20480000-byte limit.
        builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onPickFailed();
                    }
                    @Override
                    public void onSuccess(File file) {
                        // 再次检查压缩后的文件大小
                        if (file.length() <= 20480000) {
                            if (listener != null) listener.onFileReady(file);
                        } else {
                            if (listener != null) listener.onFileTooLarge();
                        }
                    }
                });
        builder.launch();
    }

    /**
     * uriToFile and resolveRealPath compare a Uri's authority with this string to spot the app's
     * own FileProvider.
     */
    private String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 将 Uri 转为 File
     */
    private File uriToFile(Uri uri, Context context) {
        // content Uris are resolved through the _data column. When the provider has no such column
        // and the authority is the app's FileProvider, the path is derived from the Uri itself.
        // file Uris use their path, and any other scheme gives null.
        String scheme = uri.getScheme();
        String path = null;
        if ("content".equals(scheme)) {
            String[] data_path = {"_data"};
            Cursor cursor = context.getContentResolver().query(uri, data_path, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column = cursor.getColumnIndex(data_path[0]);
                if (column >= 0) {
                    path = cursor.getString(column);
                } else if (TextUtils.equals(uri.getAuthority(), getFileProviderAuthority(context))) {
                    path = resolveRealPath(context, uri);
                }
                // Closed in both branches, after the path has been read.
                cursor.close();
            }
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        }
        // A null or empty path becomes null, which onActivityResult treats as a failure.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * 获取文件扩展名
     */
    private String getFileExtension(Context context, Uri uri) {
        // content Uris try the MIME type first and fall back to the path; other schemes try the
        // path first and fall back to the MIME type. If both give nothing, the name of the
        // resolved file is used.
        String scheme = uri.getScheme();
        String extension;
        if ("content".equals(scheme)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver()
                    .getType(uri));
            if (TextUtils.isEmpty(extension)) {
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            if (TextUtils.isEmpty(extension)) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver()
                        .getType(uri));
            }
        }
        if (TextUtils.isEmpty(extension)) {
            File file = uriToFile(uri, context);
            if (file != null) {
                extension = extensionOf(file.getName());
            }
        }
        return extension;
    }

    private String extensionOf(String pathName) {
        // The dot is kept: "photo.JPG" gives ".JPG", and a name with no dot gives null.
        int dot = pathName.lastIndexOf(".");
        return dot < 0 ? null : pathName.substring(dot);
    }

    private static Intent createPickImageIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setType("image/*");
        return intent;
    }

    /**
     * Lowercases first, then tests whether the list string contains the extension, so "png",
     * ".png" and ".PNG" all pass; null or empty fails.
     */
    private static boolean isImageName(String extension) {
        return !TextUtils.isEmpty(extension) &&
                (".jpg|.gif|.png|.bmp|.jpeg|.webp|".contains(extension.toLowerCase()));
    }

    /**
     * For the app's FileProvider, "camera_photos/" is removed from the Uri path and the result
     * made absolute, so "/camera_photos/a.jpg" becomes "/a.jpg". Other authorities keep the Uri
     * path unchanged, and a null Uri or path gives an empty string.
     */
    private String resolveRealPath(Context context, Uri inputUri) {
        String path = "";
        if (inputUri == null || inputUri.getPath() == null) {
            return path;
        }
        if (TextUtils.equals(inputUri.getAuthority(), getFileProviderAuthority(context))) {
            if (inputUri.getPath() != null) {
                path = inputUri.getPath().replace("camera_photos/", "");
                path = new File(path).getAbsolutePath();
            }
        } else {
            path = inputUri.getPath();
        }
        return path;
    }


}
