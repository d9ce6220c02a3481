/*
 * Robolectric tests that drive OrderDetailActivity against the test server sServer. Helpers post
 * straight to the server to create orders, upload files or move an order forward before the screen
 * opens. open() starts the detail with an orderId extra and waits until the order number is filled
 * in, and tap() presses one of the action buttons built into mLlButton, found by its label. The
 * tests cover field rendering, the logs and parts sub screens, recording download and playback,
 * the accept, delete and return actions that finish the screen, and the two-step evaluation popup.
 * onRefresh records RefreshData events only while a test has registered this instance on the
 * default EventBus.
 */
package com.brinevio.sousou.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.main.entity.RefreshData;
import com.brinevio.sousou.utils.HDFileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail screen, its sub screens and its action buttons. */
public class OrderDetailTest extends AppTestBase {
    /**
     * Permission string for the account that gets every action, in the same bracketed list form
     * the other tests pass to signIn, such as "[117]".
     */
    private static final String ADMIN = "[115, 117, 118, 119, 121, 124, 125]";
    /**
     * Filled by onRefresh, so it only grows between the register and unregister calls in
     * receiveReturnAndDeleteCloseTheDetail.
     */
    private final List<RefreshData> mRefreshes = new ArrayList<>();

    /** Opens the detail the way OrderFragment does and waits for Jilu/con to be shown. */
    static OrderDetailActivity open(String id) {
        // setup() runs the create, start and resume steps, so the load request is already under
        // way, but the fields are filled later; the waitFor covers that gap.
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent(id)).setup().get();
        waitFor(() -> a.mTvOrderNum.getText().length() > 0);
        return a;
    }

    private static Intent intent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", id);
    }

    /**
     * Compares each button's full label exactly and clicks only the first match. When nothing
     * matches, the error lists every label present, which shows what the screen offered for the
     * current user and order state.
     */
    static void tap(OrderDetailActivity a, String word) {
        for (int i = 0; i < a.mLlButton.getChildCount(); i++) {
            TextView b = (TextView) a.mLlButton.getChildAt(i);
            if (b.getText().toString().equals(word)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + word + " in " + texts(a.mLlButton));
    }

    /** Calls the stand-in directly, for the state an order must be in before the screen opens. */
    private static String call(String opt, RequestBody body) throws Exception {
        // Only save_img goes to the Files module and every other opt goes to Jilu. The call is a
        // blocking POST, and try-with-resources closes the response after its body has been read
        // into a string.
        String module = opt.equals("save_img") ? "Files" : "Jilu";
        Request r = new Request.Builder().url("https://" + sServer.host() + "/api/?module=" + module + "&opt=" + opt).post(body).build();
        try (okhttp3.Response res = new OkHttpClient().newCall(r).execute()) {
            return res.body().string();
        }
    }

    private static String addOrder(String fileIds) throws Exception {
        // These fixed form values come back in the first test: rlevel 1 shows as 紧急, didian 13 as
        // 教学楼-302机房, and yuanyin and beizhu as the cause and remark.
        String out = call("add", new FormBody.Builder().add("user_id", "1").add("bumen", "1").add("didian", "13")
                .add("yuanyin", "服务器死机").add("beizhu", "机房").add("rlevel", "1").add("gz_file_ids", fileIds).build());
        // Keeps only the digits after "finish_id": in the raw JSON. If the body has no such field,
        // replaceAll finds no match and returns the body unchanged.
        return out.replaceAll(".*\"finish_id\":(\\d+).*", "$1");
    }

    private static View popup() {
        // Gives the popup the application shadow saw last, so call it only after the click that
        // shows the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Subscribe
    public void onRefresh(RefreshData data) {
        mRefreshes.add(data);
    }

    @Test
    public void detailShowsFieldsPicturesLogsPartsAndPlaysAudio() throws Exception {
        signIn("1", "赵主任", ADMIN, "[在岗]");
        // The two recordings differ in a single byte, so comparing the downloaded file with this
        // array shows which of the two was fetched.
        byte[] mp3 = {'I', 'D', '3', 4, 0, 0};
        // Uploads three files in one multipart request and cuts the comma-separated file_ids value
        // out of the reply. The test then uses the ids in upload order: f[0] is the image and f[1]
        // and f[2] are the two recordings.
        String ids = call("save_img", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("a", "a.jpg", RequestBody.create(new byte[]{1, 2}))
                .addFormDataPart("b", "b.mp3", RequestBody.create(mp3))
                .addFormDataPart("c", "c.mp3", RequestBody.create(new byte[]{'I', 'D', '3', 3, 0, 0})).build()).replaceAll(".*\"file_ids\":\"([^\"]*)\".*", "$1");
        String[] f = ids.split(",");
        // The order gets the image and the first recording as fault files. Only the image counts
        // as a picture in mStartRv, and the recording turns on mIvPlayAudio.
        OrderDetailActivity a = open(addOrder(f[0] + "," + f[1]));
        assertEquals("未派工 紧急 服务器死机 机房 教学楼-302机房", a.mTvOrderState.getText() + " " + a.mTvUrgency.getText() + " "
                + a.mTvCause.getText() + " " + a.mTvRemark.getText() + " " + a.mTvPlace.getText());
        assertTrue(a.mTvOrderNum.getText().toString().startsWith("BX"));
        assertEquals(1, a.mStartRv.getAdapter().getItemCount());

        a.findViewById(R.id.iv_logs).performClick();
        // next() hands back the activity that the iv_logs click started, so the logs list can be
        // polled for the submit entry.
        OrderLogActivity logs = next(OrderLogActivity.class);
        waitFor(() -> texts(logs.mRvLogs).contains("赵主任 提交报修"));

        // 语音：FixFileCallback 下载到 img/JCamera/download_<文件名> 后播放
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals(View.VISIBLE, a.mIvPlayAudio.getVisibility());
        a.mIvPlayAudio.performClick();
        waitFor(() -> a.mMediaPlayer != null);
        File file = new File(a.getExternalFilesDir("img") + "/JCamera", "download_" + f[1] + ".mp3");
        // Matching bytes prove that f[1], the fault recording, was downloaded and not f[2].
        assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
        assertTrue(a.mMediaPlayer.isPlaying());
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());

        // 先放故障录音再点维修录音：放的是维修录音，不是把故障录音暂停
        String id = addOrder(f[1]);
        call("jiedan", new FormBody.Builder().add("user_id", "1").add("id", id).build());
        call("weixiuguocheng", new FormBody.Builder().add("id", id).add("user_id", "1").add("wc_file_ids", f[2]).build());
        OrderDetailActivity b = open(id);
        b.mIvPlayAudio.performClick();
        // Clearing the toasts lets the wait below see only the load toast from the repair
        // recording, not the one from the fault recording just started.
        ShadowToast.reset();
        b.mIvPlayRepairAudio.performClick();
        waitFor(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast()));
        Uri repair = HDFileUtil.getFileUri(new File(file.getParent(), "download_" + f[2] + ".mp3"), b);
        // The player's data source must equal the content Uri that HDFileUtil gives for the
        // download_<f[2]>.mp3 file, and it must be playing.
        assertTrue("repair recording plays", b.mMediaPlayer.isPlaying()
                && DataSource.toDataSource(b, repair).equals(shadowOf(b.mMediaPlayer).getDataSource()));

        // On the server, order 4 already has one part, so the detail shows a count of 1 and
        // mRlParts leads to the parts list.
        OrderDetailActivity withParts = open("4");
        assertEquals("1", withParts.mTvPartsNum.getText().toString());
        withParts.mRlParts.performClick();
        PartsListActivity parts = next(PartsListActivity.class);
        waitFor(() -> texts(parts.mRvParts).contains("空调电容"));
    }

    @Test
    public void receiveReturnAndDeleteCloseTheDetail() throws Exception {
        EventBus.getDefault().register(this);
        signIn("1", "赵主任", ADMIN, "[在岗]");
        OrderDetailActivity a = open("2");
        tap(a, "接单");
        // A successful accept closes the detail, and reopening order 2 afterwards shows its new
        // state.
        waitFor(a::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", sServer.last("Jilu", "jiedan").get("user_id"));
        assertEquals("维修中", open("2").mTvOrderState.getText().toString());

        String id = addOrder("");
        OrderDetailActivity d = open(id);
        tap(d, "删除");
        // Deleting needs confirmation through tv_ok in the popup. Nothing goes to Jilu/del before
        // that click.
        popup().findViewById(R.id.tv_ok).performClick();
        waitFor(d::isFinishing);
        assertEquals(id, sServer.last("Jilu", "del").get("id"));
        // Building the detail again for the deleted id shows the server's failure message as a
        // toast instead of fields, so no activity reference is kept.
        Robolectric.buildActivity(OrderDetailActivity.class, intent(id)).setup();
        waitFor(() -> "获取失败：工单不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The repair user with permission [117] is the one who gets the 退单 button on order 3.
        signIn("2", "张师傅", "[117]", "[在岗]");
        OrderDetailActivity r = open("3");
        tap(r, "退单");
        waitFor(r::isFinishing);
        assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未派工", open("3").mTvOrderState.getText().toString());
        // Accept, delete and return each post one RefreshData, which gives three.
        assertEquals(3, mRefreshes.size());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void evaluateNotSolvedThenSolved() throws Exception {
        signIn("1", "赵主任", ADMIN, "[在岗]");
        OrderDetailActivity a = open("4");
        tap(a, "评价");
        // Choosing tv_no_solve sends end_state 2 with youping 0. The typed text goes out as
        // bh_beizhu, pingjia_beizhu is empty, and the order goes back to 维修中.
        popup().findViewById(R.id.tv_no_solve).performClick();
        ((EditText) popup().findViewById(R.id.tv_evaluate_content)).setText("还是不制冷");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> a.mTvOrderState.getText().toString().equals("维修中"));
        Map<String, String> p = sServer.last("Jilu", "pingjia");
        assertEquals("2 0 还是不制冷 ", p.get("end_state") + " " + p.get("youping") + " " + p.get("bh_beizhu") + " " + p.get("pingjia_beizhu"));

        // A new repair result of 已修好 from user 3 makes order 4 ready for evaluation again.
        call("weixiuguocheng", new FormBody.Builder().add("id", "4").add("user_id", "3").add("zhuangtai", "已修好").build());
        OrderDetailActivity b = open("4");
        tap(b, "评价");
        View pop = popup();
        // tv_no_solve and then tv_solve are clicked to check that the later choice wins. With
        // tv_well the request carries end_state 1 and youping 2, the text moves to pingjia_beizhu,
        // and the grade shows 满意.
        pop.findViewById(R.id.tv_no_solve).performClick();
        pop.findViewById(R.id.tv_solve).performClick();
        pop.findViewById(R.id.tv_well).performClick();
        ((EditText) pop.findViewById(R.id.tv_evaluate_content)).setText("修好了");
        pop.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> b.mTvOrderState.getText().toString().equals("已完结"));
        p = sServer.last("Jilu", "pingjia");
        assertEquals("1 2 修好了 ", p.get("end_state") + " " + p.get("youping") + " " + p.get("pingjia_beizhu") + " " + p.get("bh_beizhu"));
        assertEquals("满意", b.mTvGrade.getText().toString());
        assertEquals(View.VISIBLE, b.mLlEvaluate.getVisibility());
    }
}
