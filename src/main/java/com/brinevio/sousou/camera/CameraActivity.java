/*
 * Opens the system camera with no screen of its own and returns the photo's file path. onCreate
 * picks the target file and keeps its path in mPath, and onActivityResult reports that path.
 */
package com.brinevio.sousou.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调用系统相机拍照，照片存到 img/JCamera 下，返回 101 和 "path"（照片路径）
 */
public class CameraActivity extends Activity {

    private static final int TAKE_PHOTO = 1;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getExternalFilesDir("img"), "JCamera");
        dir.mkdirs();
        // The millisecond timestamp in the name gives each shot its own file, so an earlier photo
        // is not overwritten.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mPath = photo.getAbsolutePath();
        // 7.0 以后要通过 FileProvider 把文件交给相机
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content Uri, which it could not do with the bare file
        // path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a taken photo sets result 101 with "path". On cancel the activity still finishes,
        // and the caller gets Activity's default RESULT_CANCELED with no data.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("path", mPath);
            setResult(101, result);
        }
        finish();
    }
}
