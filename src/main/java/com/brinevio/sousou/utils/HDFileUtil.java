package com.brinevio.sousou.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class HDFileUtil {

    //文件是否存在
    public static boolean isFileExit(String dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * From 7.0 a file is shared through the app's FileProvider; its paths must cover the file.
     */
    public static Uri getFileUri(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared for this app: the package name plus
            // ".fileprovider".
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        // Below 7.0 a plain file Uri is used.
        return Uri.fromFile(file);
    }
}
