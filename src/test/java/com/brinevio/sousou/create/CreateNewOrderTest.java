/*
 * Fills the create-order form as a user would: submitting early checks the two required-field
 * messages, and each selector field opens a popup in which list rows are tapped and then
 * confirmed. The album pick is answered with a real JPEG. On submit, the test reads both the
 * upload request and the order request back from sServer and checks each form value. The file id
 * the upload returns has to come back in the order, which shows the upload runs first.
 */
package com.brinevio.sousou.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.utils.GetTimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create an order through the app's popups, with a picked photo uploaded first. */
public class CreateNewOrderTest extends AppTestBase {

    @Test
    public void createWithPhoto() throws Exception {
        signIn("1", "赵主任", "[115, 117, 118, 119, 121, 124, 125]", "[在岗]");
        CreateNewOrderActivity a = Robolectric.buildActivity(CreateNewOrderActivity.class).setup().get();
        View root = a.findViewById(R.id.rl_main);
        // Waits until the name field is filled, so the screen's first data has loaded before any
        // clicks.
        waitFor(() -> ((EditText) a.findViewById(R.id.et_name)).getText().length() > 0);
        // 必填：回访电话、原因
        click(root, R.id.tv_submit);
        // The phone field is checked before the reason, so an empty form shows the phone message
        // first.
        assertEquals("请填写回访电话", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900000000");
        click(root, R.id.tv_submit);
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());

        click(root, R.id.tv_department);
        // The third department row is the one that ends up as bumen 3 in the order.
        tap(pop(), R.id.rl_view, 2);
        click(pop(), R.id.tv_confirm);
        click(root, R.id.tv_select_place);
        View place = pop();
        // The place popup has two lists; row 0 of the first and row 1 of the second end up as quyu
        // 1 and didian 12.
        tap(place, R.id.rl_place_1, 0);
        tap(place, R.id.rl_place_2, 1);
        click(place, R.id.tv_confirm);
        click(root, R.id.tv_device);
        tap(pop(), R.id.rl_view, 0);
        click(pop(), R.id.tv_confirm);
        click(root, R.id.tv_fault_type);
        View fault = pop();
        // Fault type is also chosen in two levels, and the chosen pair is shown joined with a
        // dash.
        tap(fault, R.id.rl_place_1, 1);
        tap(fault, R.id.rl_place_2, 0);
        click(fault, R.id.tv_confirm);
        // Urgency takes only a click here; it is sent as rlevel 1.
        click(root, R.id.tv_urgency);
        click(root, R.id.tv_time);
        // Confirms the time popup at its default wheel positions.
        click(pop(), R.id.tv_confirm);
        // The chosen values must show as visible text on the form.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("教务处", "教学楼-201教室", "投影仪", "电-线路故障")));

        // 选图：相册（ACTION_GET_CONTENT，请求码 1）由测试回答一张真 JPEG
        tap(root, R.id.rl_pic, 0);
        click(pop(), R.id.tv_select_photo);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The album pick uses request code 1.
        assertEquals(1, pick.requestCode);
        File jpg = new File(a.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A file Uri to a decodable JPEG lets the screen add it; the list then holds the photo and
        // the add tile.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rl_pic)).getAdapter().getItemCount());

        ((EditText) a.findViewById(R.id.et_reason)).setText("投影仪不亮");
        click(root, R.id.tv_submit);
        // Submitting finishes the activity; waitFor polls until it does.
        waitFor(a::isFinishing);
        assertEquals("提交工单成功", ShadowToast.getTextOfLatestToast());
        // The upload sends the picture under the key file_imgs0 with a .jpg name.
        assertTrue(sServer.last("Files", "save_img").get("file_imgs0").endsWith(".jpg"));
        Map<String, String> add = sServer.last("Jilu", "add");
        // 上传返回的文件 id 1 随工单提交，说明上传在前
        assertEquals("1", add.get("gz_file_ids"));
        assertEquals("3", add.get("bumen"));
        assertEquals("1", add.get("quyu"));
        assertEquals("12", add.get("didian"));
        assertEquals("1", add.get("shebei"));
        assertEquals("1", add.get("rlevel"));
        assertEquals("13900000000", add.get("huifangdh"));
        assertEquals("投影仪不亮", add.get("yuanyin"));
        assertEquals("赵主任", add.get("user_name"));
        assertTrue(add.get("faulttype_info").contains("\"gzlx\":\"21\",\"gzlx_type\":\"2\",\"gzlx_name\":\"电-线路故障\""));
        String time = ((TextView) a.findViewById(R.id.tv_time)).getText().toString();
        // The appointment time sent is the shown picker text converted to epoch seconds.
        assertEquals(GetTimeUtil.ymdhm2Timestamp2(time), add.get("appointment_time"));
    }
}
