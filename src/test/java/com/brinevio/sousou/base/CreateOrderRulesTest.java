/*
 * Checks three rules behind the create and process screens: how getDuration turns chronometer text
 * into a return code plus the duration field, that playing an undecodable file leaves no player
 * behind, and how the day wheel of the time popup follows the chosen month and year. The first two
 * only build the activity without setting it up; the third inflates the popup layout and hands it
 * to WheelViewUtil.
 */
package com.brinevio.sousou.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.create.CreateNewOrderActivity;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.utils.WheelViewUtil;
import com.brinevio.sousou.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the create and process screens rest on: recording length and the time picker. */
public class CreateOrderRulesTest extends AppTestBase {

    @Test
    public void durationFromChronometerText() {
        BaseCreateOrderActivity a = Robolectric.buildActivity(CreateNewOrderActivity.class).get();
        // Zero seconds returns -2, 1 to 59 seconds return the seconds, and a minute or more
        // returns -1.
        assertEquals(-2, a.getDuration("00:00"));
        assertEquals(1, a.getDuration("00:01"));
        assertEquals("01", a.duration);
        assertEquals(7, a.getDuration("00:07"));
        assertEquals("7", a.duration);
        assertEquals(15, a.getDuration("00:15"));
        assertEquals("15", a.duration);
        assertEquals(-1, a.getDuration("01:00"));
        // At one minute, duration is set to "60" while the return value is -1.
        assertEquals("60", a.duration);
        assertEquals(-1, a.getDuration("10:05"));
    }

    @Test
    public void playUnplayableRecording() throws Exception {
        BaseCreateOrderActivity a = Robolectric.buildActivity(CreateNewOrderActivity.class).get();
        // An empty file cannot be decoded as audio.
        File f = new File(a.getFilesDir(), "audio/bad.mp3");
        f.getParentFile().mkdirs();
        f.createNewFile();
        a.mAudioPath = f.getPath();
        // 打不开的录音：点播放不崩溃，也不留下播放器
        a.playAudio();
        // After the failed start no MediaPlayer is kept.
        assertNull(a.mMediaPlayer);
    }

    @Test
    public void wheelDatesFollowMonthAndYear() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        View v = LayoutInflater.from(c).inflate(R.layout.pop_select_time, null);
        WheelViewUtil util = new WheelViewUtil(c, v);
        WheelView year = v.findViewById(R.id.wl_year), month = v.findViewById(R.id.wl_month);
        // Index 24 shows 2024 and index 25 shows 2025, so the year wheel starts at 2000; month
        // index 0 is January.
        year.setCurrentItem(24);
        month.setCurrentItem(0);
        ((WheelView) v.findViewById(R.id.wl_day)).setCurrentItem(30);
        ((WheelView) v.findViewById(R.id.wl_hour)).setCurrentItem(9);
        ((WheelView) v.findViewById(R.id.wl_min)).setCurrentItem(5);
        // Day index 30 is day 31, and hour 9 and minute 5 are padded to "09:05".
        assertEquals("2024-1-31 09:05", util.getCurrentDateAndTime());
        // 闰年二月 29 天，平年 28 天：日轮随年月缩短
        month.setCurrentItem(1);
        // Switching to February cuts day 31 down to 29 in the leap year 2024.
        assertEquals("2024-2-29 09:05", util.getCurrentDateAndTime());
        year.setCurrentItem(25);
        // In 2025 the same day becomes 28.
        assertEquals("2025-2-28 09:05", util.getCurrentDateAndTime());
        // 选中的时间交给 setTime 换成秒
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the value covers whole minutes only.
        cal.clear();
        cal.set(2025, Calendar.FEBRUARY, 28, 9, 5);
        // The picker's unpadded text parses to the same epoch seconds.
        assertEquals(String.valueOf(cal.getTimeInMillis() / 1000), GetTimeUtil.ymdhm2Timestamp2(util.getCurrentDateAndTime()));
    }
}
