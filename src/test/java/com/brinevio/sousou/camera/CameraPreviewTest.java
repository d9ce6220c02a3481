/*
 * Drives the photo path of the create-order screen inside Robolectric. Tapping the last tile of
 * the picture list opens a popup, whose take-photo entry starts CameraActivity with request code
 * 2. The test then acts as the system camera: it writes a JPEG to the file behind the output Uri
 * and returns RESULT_OK. CameraActivity's result, code 101 with a path extra, is passed back to
 * the create screen. After two photos the list has three tiles, and tapping the second opens
 * ImagePreviewActivity on both paths, newest first, at the tapped position.
 */
package com.brinevio.sousou.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.camera.preview.ImagePreviewActivity;
import com.brinevio.sousou.create.CreateNewOrderActivity;
import com.brinevio.sousou.create.entity.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Camera photos join the create-order picture list, and a tapped one opens in the preview. */
public class CameraPreviewTest extends AppTestBase {

    private static void tap(RecyclerView rv, int pos) {
        // The list is laid out at a fixed size first, because findViewHolderForAdapterPosition
        // only finds holders that have been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 300);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Idles the main looper once so the work posted by the click, such as a popup or a started
        // activity, has run.
        waitFor(() -> true);
    }

    /** 加号 -> 拍照 -> CameraActivity -> 系统相机（由测试写照片并回 RESULT_OK）-> 101 + path */
    private static String takePhoto(CreateNewOrderActivity a, RecyclerView pics) throws Exception {
        // The last tile is the add button.
        tap(pics, pics.getAdapter().getItemCount() - 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_take_photo).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCamera = shadowOf(a).getNextStartedActivityForResult();
        // The camera path uses request code 2, while the album pick in CreateNewOrderTest uses 1.
        assertEquals(2, toCamera.requestCode);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The Uri's path is resolved against getExternalFilesDir(null) to reach the actual file.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // FileProvider 的 "img" 对应 getExternalFilesDir("img")，相机写到 Uri 背后的文件
        try (OutputStream os = new FileOutputStream(new File(camera.getExternalFilesDir(null), out.getPath()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Delivering RESULT_OK to CameraActivity makes it finish with result code 101.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(true, camera.isFinishing());
        assertEquals(101, shadowOf(camera).getResultCode());
        // The create screen gets that result as the answer to its own request, with code 101
        // rather than RESULT_OK.
        shadowOf(a).receiveResult(toCamera.intent, 101, shadowOf(camera).getResultIntent());
        // The returned path lets the test match each photo in the preview.
        return shadowOf(camera).getResultIntent().getStringExtra("path");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cameraPhotosPreview() throws Exception {
        // Signs in with the full permission list before the screen is built.
        signIn("1", "赵主任", "[115, 117, 118, 119, 121, 124, 125]", "[在岗]");
        CreateNewOrderActivity a = Robolectric.buildActivity(CreateNewOrderActivity.class).setup().get();
        RecyclerView pics = a.findViewById(R.id.rl_pic);
        String first = takePhoto(a, pics);
        String second = takePhoto(a, pics);
        // Two photos plus the add tile.
        assertEquals(3, pics.getAdapter().getItemCount());

        // 新照片插在前面：第 2 格是先拍的那张
        tap(pics, 1);
        // next() builds the preview from the intent the tap recorded.
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        List<ImageItem> shown = (List<ImageItem>) preview.getIntent().getSerializableExtra("image_data");
        // The preview gets only the photos, newest first, without the add tile.
        assertEquals(second, shown.get(0).getPath());
        assertEquals(first, shown.get(1).getPath());
        ViewPager pager = preview.findViewById(R.id.vp_preview);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped photo, index 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
