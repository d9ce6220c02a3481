/*
 * One Robolectric test takes order 3 from its detail into ProcessActivity as the repair user. It
 * picks a finish time (the first one is refused), fault types, a special type and a gallery photo,
 * then submits. Because the order is special, a popup asks whether to continue, and choosing
 * tv_out_work uploads the photo through Files/save_img and then sends Jilu/weixiuguocheng. The
 * test checks the posted fields one by one and then checks that the detail reloads itself when
 * given ProcessActivity's result code.
 */
package com.brinevio.sousou.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.entity.FilterBean;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The process screen opened from order #3's detail, submitted with a photo. */
public class ProcessTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void processWithSpecialTypeAndPhoto() throws Exception {
        signIn("2", "张师傅", "[117]", "[在岗]");
        // This intent has no component, which is enough for buildActivity. The wait is on the
        // button count instead of the order number used by OrderDetailTest.open.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", "3")).setup().get();
        LinearLayout buttons = d.findViewById(R.id.ll_button);
        waitFor(() -> buttons.getChildCount() > 0);
        // Clicks every button labelled 处理. If there is none, next() below fails because no
        // ProcessActivity was started.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("处理".equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        ProcessActivity p = next(ProcessActivity.class);
        View root = p.findViewById(R.id.rl_main);

        // 完成时间选到 2000 年：接单时间晚于完成时间，不提交
        click(root, R.id.tv_finish_time);
        ((WheelView) pop().findViewById(R.id.wl_year)).setCurrentItem(0);
        click(pop(), R.id.tv_confirm);
        click(root, R.id.tv_submit);
        assertEquals("接单时间不能晚于完成时间", ShadowToast.getTextOfLatestToast());
        // Confirming again without touching the wheels replaces the refused time, so the later
        // submit passes the time check.
        click(root, R.id.tv_finish_time);
        click(pop(), R.id.tv_confirm);
        // tv_fix_ok is why the request later carries zhuangtai 已修好.
        click(root, R.id.tv_fix_ok);

        click(root, R.id.tv_fault_type);
        View fault = pop();
        // Row 1 of the first fault list and row 0 of the second; the check below looks for the
        // combined fault labels and the chosen special type in the main view.
        tap(fault, R.id.rl_place_1, 1);
        tap(fault, R.id.rl_place_2, 0);
        click(fault, R.id.tv_confirm);
        click(root, R.id.tv_special);
        tap(pop(), R.id.rl_view, 1);
        click(pop(), R.id.tv_confirm);
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("水-水龙头损坏", "电-线路故障", "返修工单")));
        // 选中项在弹窗可见行之外、没滑到就确定：报的仍是它
        List<FilterBean> many = new ArrayList<>();
        // Thirty rows where only the last one is selected, which is more than the popup shows at
        // once.
        for (int i = 0; i < 30; i++) {
            many.add(new FilterBean(String.valueOf(i), "类型" + i, i == 29));
        }
        List<String> got = new ArrayList<>();
        new CommonPop(p, many, new CommonPop.ResultListener() {
            public void res(String id, String name) { got.add(id + name); }
            public void dismiss() { }
        }).show(root);
        click(pop(), R.id.tv_confirm);
        // Confirming without scrolling must report row 29 exactly once, as its id and name joined.
        assertEquals("[29类型29]", got.toString());

        tap(root, R.id.rl_pic, 0);
        // tv_select_photo starts a picker for a result. The test answers it with a 64x48 JPEG
        // written to the cache dir and passed back as a file Uri.
        click(pop(), R.id.tv_select_photo);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        File jpg = new File(p.getCacheDir(), "done.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));

        // 特殊工单先问是否继续；选“停止”则已修好待评价
        click(root, R.id.tv_submit);
        View back = pop();
        assertEquals("是否回退工单？", ((TextView) back.findViewById(R.id.tv_pop_title)).getText().toString());
        // The continue question comes before any request, so no process has been posted yet.
        assertEquals(0, sServer.count("Jilu", "weixiuguocheng"));
        click(back, R.id.tv_out_work);
        waitFor(p::isFinishing);
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = sServer.last("Jilu", "weixiuguocheng");
        // "1" is the id the server gave the single uploaded photo, and save_img was called exactly
        // once.
        assertEquals("1", sent.get("wc_file_ids"));
        assertEquals(1, sServer.count("Files", "save_img"));
        assertEquals("3", sent.get("id"));
        assertEquals("1", sent.get("collection"));
        assertEquals("2", sent.get("continue_state"));
        // user_ids is the signed-in user's id, 2.
        assertEquals("2", sent.get("user_ids"));
        assertEquals("已修好", sent.get("zhuangtai"));
        assertTrue(sent.get("faulttype_info").contains("电-线路故障"));
        // The times are sent as what GetTimeUtil makes of the texts shown on the screen. Accept
        // time uses ymdhm2Timestamp4 and finish time uses ymdhm2Timestamp2.
        assertEquals(GetTimeUtil.ymdhm2Timestamp4(text(p, R.id.tv_receive_time)), sent.get("jiedan_time"));
        assertEquals(GetTimeUtil.ymdhm2Timestamp2(text(p, R.id.tv_finish_time)), sent.get("end_time"));

        // 详情页按 RESULT_OK 原地重载，显示完成时间
        shadowOf(d).receiveResult(new Intent(d, ProcessActivity.class), shadowOf(p).getResultCode(), null);
        waitFor(() -> !text(d, R.id.tv_finish_time).isEmpty());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_finish_time).getVisibility());
    }
}
